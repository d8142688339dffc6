/*
 * Shows the win-rule settings dialog, with a password prompt first when the table has one. The
 * constructor asks the table IsPass and opens either the password prompt (mPass) or the settings
 * dialog (mStart). A wrong password opens mErr, whose button reopens mPass, so the user loops
 * until the check passes or they cancel. mStart fills four check boxes and a spinner from the
 * table, and its OK listener writes them back and saves. Widgets are kept in fields so listeners
 * can read them after the dialog is shown.
 */
package zennelio.android.MahjongPushDot.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import zennelio.android.MahjongPushDot.Lib.R;

/**
 * 修改和牌設置
 */
class RDlgSetupWin
{
	private final RUI		_mUI;
	private final RTable	_mTable;
	private View			_mView		= null;
	/**
	 * Set by each mPass call to the newest prompt's field and read by its OK listener.
	 */
	private EditText		_mDlgPass	= null;

	/**
	 * 建構子
	 * 
	 * @param inUI
	 * @param inMJTable
	 */
	public RDlgSetupWin(RUI inUI, RTable inMJTable)
	{
		_mUI = inUI;
		_mTable = inMJTable;

		if(_mTable.IsPass())
			mPass();
		else
			mStart();
	}

	/**
	 * 輸入密碼
	 */
	private void mPass()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(_mTable.CheckPass(_mDlgPass.getText().toString()))
					mStart();
				else
					mErr();
			}
		};
		Activity ac = _mUI.GetActivity();
		LayoutInflater inf = LayoutInflater.from(ac);
		View beginView = inf.inflate(R.layout.rdlg_pass, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("設定");
		builder.setView(beginView);
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setPositiveButton("確定(OK)", ok);

		{
			TextView tv = (TextView) beginView.findViewById(R.id.openscore_00);
			tv.setText("請輸入密碼。");
			tv.setTextSize(20);

			EditText ev = (EditText) beginView.findViewById(R.id.openscore_01);

			_mDlgPass = ev;
			ev.setHint("密碼");
			ev.setText("");
		}

		builder.show();
		// The error sound plays each time the prompt opens, including after a wrong entry.
		_mUI.PlayError();
	}

	/**
	 * 密碼輸入錯誤
	 */
	private void mErr()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mPass();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼輸入錯誤");
		builder.setNegativeButton("重新輸入(ReEnter)", ok);
		builder.show();
	}

	/**
	 * 顯示設定畫面
	 */
	private void mStart()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				{
					CheckBox box = (CheckBox) _mView.findViewById(R.id.check_00);
					_mTable.SetWin28(box.isChecked());
				}
				{
					CheckBox box = (CheckBox) _mView.findViewById(R.id.check_01);
					_mTable.SetWinBG(box.isChecked());
				}
				{
					CheckBox box = (CheckBox) _mView.findViewById(R.id.check_02);
					_mTable.SetWinFlat0(box.isChecked());
				}
				{
					CheckBox box = (CheckBox) _mView.findViewById(R.id.check_03);
					_mTable.SetWinFlat1(box.isChecked());
				}
				{
					Spinner sp = (Spinner) _mView.findViewById(R.id.spinner_01);
					// Spinner position i maps to _mNoteMaxBase[i] because the adapter is filled
					// from _mNoteMaxText in the same index order.
					_mTable.SetNoteMax(RConfig._mNoteMaxBase[sp.getSelectedItemPosition()]);
				}

				// Saved once, after all five values are written to the table.
				_mTable.SaveWin();
			}
		};
		Activity ac = _mUI.GetActivity();
		LayoutInflater inf = LayoutInflater.from(ac);
		View beginView = inf.inflate(R.layout.rdlg_setupwin, null);
		// Held so the OK listener can find the widgets of this dialog.
		_mView = beginView;

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("設定");
		builder.setView(beginView);
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setPositiveButton("確定(OK)", ok);

		{
			CheckBox box = (CheckBox) _mView.findViewById(R.id.check_00);
			box.setChecked(_mTable.IsWin28());
		}
		{
			CheckBox box = (CheckBox) _mView.findViewById(R.id.check_01);
			box.setChecked(_mTable.IsWinBG());
		}
		{
			CheckBox box = (CheckBox) _mView.findViewById(R.id.check_02);
			box.setChecked(_mTable.IsWinFlat0());
		}
		{
			CheckBox box = (CheckBox) _mView.findViewById(R.id.check_03);
			box.setChecked(_mTable.IsWinFlat1());
		}

		ArrayAdapter<String> ad = new ArrayAdapter<String>(ac, android.R.layout.simple_spinner_item);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner sp = (Spinner) beginView.findViewById(R.id.spinner_01);
		// Stays 0 when no base value equals the table's current value, so the first entry is
		// chosen; if the current value is 20 and _mNoteMaxBase[2] is 20, then s becomes 2.
		int s = 0;
		final int n = RConfig._mNoteMaxText.length;
		for(int i = 0; i < n; ++i)
		{
			ad.add(RConfig._mNoteMaxText[i]);
			if(RConfig._mNoteMaxBase[i] == _mTable.GetNoteMax())
				s = i;
		}
		sp.setAdapter(ad);
		sp.setSelection(s);

		builder.show();
		_mUI.PlayBN();
	}
}
