/*
 * Shows the login dialog for an RTable and drives the dialogs that follow from it. mStart inflates
 * the layout into _mView, lets mInitDialog choose which controls are visible from whether the
 * table already has a password, and shows the dialog; OK runs mLogin and Quit finishes the
 * activity. mLogin verifies the typed password, stores a new one, or calls NoCheckPass through the
 * checkboxes, then opens the success, error or empty-password dialog. The error dialogs loop back
 * to mStart, which builds a fresh dialog and replaces _mView. The remove-password path instead
 * refreshes the login view that is still open through mInitDialog.
 */
package zennelio.android.MahjongPushDot.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import zennelio.android.MahjongPushDot.Lib.R;

class RDlgLogin {
	private final RUI _mUI;
	private final RTable _mMJTable;
	/**
	 * Inflated layout of the most recently built login dialog; mInitDialog and mLogin look up
	 * their controls in it, so it must be assigned before either runs.
	 */
	private View _mView = null;
	
	public RDlgLogin(
			final RUI inUI,
			final RTable inMJTable){
		_mUI = inUI;
		_mMJTable = inMJTable;
		// Constructing the object is enough to show the dialog; callers make no other call.
		mStart();
	}
	private void mStart(){
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				mLogin();
			}
		};
		DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				_mUI.GetActivity().finish();
			}
		};
        Activity ac = _mUI.GetActivity();
        LayoutInflater inflater = LayoutInflater.from(ac);
        View beginView = inflater.inflate(R.layout.rdlg_login,null);
        _mView = beginView;
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("登入─1.請輸入密碼");
        builder.setView(beginView);
        builder.setNegativeButton("離開(Quit)",no );
        builder.setPositiveButton("確定(OK)",ok );
        // Runs before show so the visibility choices are in place when the dialog first appears,
        // and after _mView is assigned because it reads controls from it.
        mInitDialog();
        builder.show();
        _mUI.PlayBN();
	}
	private void mInitDialog(){
		// With no password yet, the prompt and both checkboxes are shown and the remove button is
		// hidden; with a password set, it is the reverse, and only then does the remove button get
		// its click handler.
		if(!_mMJTable.IsPass()){
	        TextView tv = (TextView) _mView.findViewById(R.id.login_01);
	        tv.setVisibility(View.VISIBLE);
	        CheckBox cb = (CheckBox) _mView.findViewById(R.id.login_bn_pass);
	        cb.setVisibility(View.VISIBLE);
	        CheckBox cb1 = (CheckBox) _mView.findViewById(R.id.login_bn_nopass);
	        cb1.setVisibility(View.VISIBLE);
	        Button bn = (Button) _mView.findViewById(R.id.login_bn_removepass);
	        bn.setVisibility(View.GONE);
		}
		else{
	        TextView tv = (TextView) _mView.findViewById(R.id.login_01);
	        tv.setVisibility(View.GONE);
	        CheckBox cb = (CheckBox) _mView.findViewById(R.id.login_bn_pass);
	        cb.setVisibility(View.GONE);
	        CheckBox cb1 = (CheckBox) _mView.findViewById(R.id.login_bn_nopass);
	        cb1.setVisibility(View.GONE);
	        Button bn = (Button) _mView.findViewById(R.id.login_bn_removepass);
	        bn.setVisibility(View.VISIBLE);
	        // The button lives inside the dialog's own view, so clicking it does not dismiss the
	        // login dialog; the confirmation opens on top of it.
	        bn.setOnClickListener(new View.OnClickListener(){
	        	public void onClick (View v) {
	        		mRemovePass();
	        	}
	        });
		}
		
		// The home button is shown and wired in both branches.
		Button bn = (Button) _mView.findViewById(R.id.login_bn_myhome);
		bn.setVisibility(View.VISIBLE);
		bn.setOnClickListener(new View.OnClickListener(){
        	public void onClick (View v) {
        		_mUI.ToMyHome();
        	}
        });
	}
	private void mLogin(){
        // A checked login_bn_pass means the password field is ignored; a table call follows only
        // if login_bn_nopass is also checked.
        CheckBox cb = (CheckBox) _mView.findViewById(R.id.login_bn_pass);
        EditText ev = (EditText) _mView.findViewById(R.id.login_pass);
        // With login_bn_pass checked and login_bn_nopass unchecked, no table method is called and
        // no further dialog opens.
        if(cb.isChecked()){
            cb = (CheckBox) _mView.findViewById(R.id.login_bn_nopass);
            if(cb.isChecked()){
            	_mMJTable.NoCheckPass();
            }
        }
        else{
        	if(_mMJTable.IsPass()){
        		if(_mMJTable.CheckPass(ev.getText().toString())){
        			mLoginOK();
        		}
        		else{
        			mLoginError();
        		}
        	}
        	else{
        		String str = ev.getText().toString();
        		// An empty entry is rejected rather than stored: "" goes to mLoginPassErr and back
        		// to mStart, while "1234" is passed to SetPass and confirmed through mLoginOK.
        		if (str.length() == 0)
        			mLoginPassErr();
        		else{
	        		_mMJTable.SetPass(str);
	        		mLoginOK();
        		}
        	}
        }
        _mUI.PlayBN();
	}
	private void mLoginPassErr(){
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Going back through mStart inflates a new view, so the text typed earlier is not
				// carried over.
				mStart();
			}
		};
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("密碼錯誤");
        builder.setMessage("你未輸入密碼 ");
        builder.setPositiveButton("確定(OK)",ok );
        builder.show();
        _mUI.PlayBN();
	}
	private void mLoginOK(){
		int id = _mMJTable.GetUserId();
		// The user id appears twice as zero-padded digits, e.g. 7 is shown as 0007; %04d only
		// pads, so 12345 stays 12345.
		String msg = String.format("歡迎您的使用\r\n你的開分員代碼為『%04d』，如果畫面上的開分員代碼非 %04d ，表示有人串改您的資料在洗分時請特別留意\r\n＊開分員代碼每次重新登入時會變動。", id, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("登入─2.登入完成");
        builder.setMessage(msg);
        builder.setPositiveButton("確定(OK)",null);
        builder.show();
        _mUI.PlayBN();
	}
	private void mLoginError(){
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				mStart();
			}
		};
		DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				_mUI.GetActivity().finish();
			}
		};
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("密碼錯誤");
        builder.setNegativeButton("離開(Quit)",no);
        builder.setPositiveButton("重新輸入(ReEnter)",ok );
        builder.show();
        // The wrong-password path plays the error sound, unlike the other dialogs here.
        _mUI.PlayError();
	}
	private void mRemovePass(){
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				mRemovePassOk();
			}
		};
		DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Cancel re-applies mInitDialog to the login view that is still open, which also
				// reattaches its click listeners.
				mInitDialog();
			}
		};
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("移除密碼");
        // GetCoin puts the table's current score in the confirmation message before the password
        // is removed.
        builder.setMessage(String.format("您確定要移除密碼嗎？\r\n未洗分數：%d",  _mMJTable.GetCoin()));
        builder.setNegativeButton("取消(Cancel)",no );
        builder.setPositiveButton("確定(OK)",ok );
        builder.show();
        _mUI.PlayBN();
	}
	private void mRemovePassOk(){
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				mInitDialog();
			}
		};
		// The password is cleared by storing an empty string, and the view is refreshed only after
		// this dialog's OK, so mInitDialog then lays it out from what IsPass reports after the
		// change.
		_mMJTable.SetPass("");
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("移除密碼完成");
        builder.setPositiveButton("確定(OK)",ok );
        builder.show();
        _mUI.PlayBN();
	}
}
