/*
 * Runs the operator dialogs that open a chosen number of rounds on an RTable or clear its
 * accumulated score. inMode picks where to start: 0 shows a chooser, 1 the open menu and 2 the
 * close confirmation; any other value shows nothing. Each path asks for a password only when
 * IsPass reports one, then calls OpenCoin or CloseScore and shows a result. The fields _mSel,
 * _mOpenScore and _mDlgPass carry the choice and the password field from one dialog's callback to
 * the next. Only a successful close notifies the listener.
 */
package zennelio.android.MahjongPushDot.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zennelio.android.MahjongPushDot.Lib.R;

class RDlgOpenClose {
	/**
	 * Parallel arrays: the open menu lists _mOpenScoreText, and the clicked position indexes
	 * _mOpenScoreBase, so the base array needs an entry for every label.
	 */
	static final String[] _mOpenScoreText = RConfig._mOpenScoreText;
	static final int[] _mOpenScoreBase = RConfig._mOpenScoreBase;
	private final RUI _mUI;
	private final RTable _mTable;
	private final RDlgOpenCloseListen _mListen;
	/**
	 * Amount picked in the open menu, held until mRunMenuOnOpenStartPassOK applies it and sets it
	 * back to 0.
	 */
	private int _mOpenScore = 0;
	/**
	 * Last picked menu position, kept so a password retry shows the same label again.
	 */
	private int _mSel = 0;
	/**
	 * Text field of the most recently shown password dialog; every show replaces it, and the OK
	 * callbacks read it when clicked, so it must be assigned before show.
	 */
	private EditText _mDlgPass = null;
	
	/**
	 * Fired only after a close completes; opening never calls it.
	 */
	public interface RDlgOpenCloseListen{
		public void RDlgOpenCloseListen_OnCloseOk();
	}
	
	public RDlgOpenClose(
			final RUI inUI,
			final RTable inMJTable,
			final int inMode,
			final RDlgOpenCloseListen inListen)
	{
		_mUI = inUI;
		_mTable = inMJTable;
		_mListen = inListen;
		
		if (0 == inMode)
			mOpenClose();
		else if (1 == inMode)
			mRunMenuOnOpenStart();
		else if (2 == inMode)
			mRunMenuOnCloseStart();
	}

	/*
	 * dialog - open coins or else
	 */
	private void mOpenClose(){
		String[] selstr = new String[] {"開局","洗分局"};
        DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Position 0 is the first entry and starts an open; any other position starts a
            	// close.
            	if(which==0){
            		mRunMenuOnOpenStart();
            	}
            	else{
            		mRunMenuOnCloseStart();
            	}
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("請選擇");
        builder.setNegativeButton("取消(Cancel)", null);
        builder.setItems(selstr,ListClick);
        builder.show();
        _mUI.PlayError();
	}
	/*
	 * dialog - open
	 */
    private void mRunMenuOnOpenStart(){
        DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	_mSel = which;
            	// For example, tapping the third entry sets _mSel to 2 and _mOpenScore to
            	// _mOpenScoreBase[2].
            	_mOpenScore = _mOpenScoreBase[which];
            	// With no password set, the password dialog is skipped and the open is applied as
            	// soon as the entry is tapped.
            	if(_mTable.IsPass()){
            		mRunMenuOnOpenStartPass(which);
            	}
            	else {
            		mRunMenuOnOpenStartPassOK();
            	}
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("開局─1.請選擇局數");
        builder.setNegativeButton("取消(Cancel)", null);
        builder.setItems(_mOpenScoreText,ListClick);
        builder.show();
        _mUI.PlayBN();
    }
    private void mRunMenuOnOpenStartPass(final int inSel){
    	DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(_mTable.CheckPass(_mDlgPass.getText().toString())){
					mRunMenuOnOpenStartPassOK();
				}
				else {
					mRunMenuOnOpenStartPassErr();
				}
			}
		};
		Activity ac = _mUI.GetActivity();
        LayoutInflater inflater = LayoutInflater.from(ac);
        View beginView = inflater.inflate(R.layout.rdlg_pass,null);

        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("開局─2.確定局數與點數");
        builder.setView(beginView);
        builder.setNegativeButton("取消(Cancel)", null);
        builder.setPositiveButton("確定(OK)",ok );
        TextView tv = (TextView) beginView.findViewById(R.id.openscore_00);
        // inSel indexes the same label array as the menu, so the text repeats the entry that was
        // tapped.
        tv.setText("你將要開：" + _mOpenScoreText[inSel] + "\r\n\r\n點數收取無誤後請輸入開分員密碼\r\n");
        tv.setTextSize(20);
        EditText ev = (EditText) beginView.findViewById(R.id.openscore_01);
        _mDlgPass = ev;
        ev.setHint("密碼");
        ev.setText("");
        builder.show();
        _mUI.PlayError();
    }
    private void mRunMenuOnOpenStartPassErr(){
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Retrying rebuilds the password dialog for the remembered selection; _mOpenScore
				// still holds the amount because only the success path resets it.
				mRunMenuOnOpenStartPass(_mSel);
			}
		};
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("密碼輸入錯誤");
        builder.setNegativeButton("重新輸入(ReEnter)", ok);
        builder.show();
    }
    private void mRunMenuOnOpenStartPassOK(){
    	// The amount is copied before _mOpenScore is reset so the message can still report it,
    	// e.g. a base of 100 opens 100 and the message says 100.
    	int score = _mOpenScore;
        _mTable.OpenCoin(_mOpenScore);
        _mOpenScore = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("開局─3.開局完成");
        builder.setNegativeButton("確定(OK)", null);
        // The user id and open time are read from the table after OpenCoin has run.
        builder.setMessage(String.format("開了 %d 局完成\r\n開分員：%04d\r\n時間：%s",score,_mTable.GetUserId(),_mTable.GetOpenCoinTime()));
        builder.show();
        _mUI.PlayError();
    }
    /*
     * dialog - close coins
     */
    private void mRunMenuOnCloseStart(){
    	int score = _mTable.GetCoin();
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("洗分─1.確定分數");
        // With a score of 0 only an OK button is offered, so neither CloseScore nor the listener
        // can follow.
        if(score == 0){
            builder.setMessage("目前沒有分數");
            builder.setNegativeButton("確定(OK)", null);
        }
        else{
            DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// IsPass is checked when OK is clicked, not when the dialog was built.
                	if(_mTable.IsPass()){
                		mRunMenuOnClosePass();
                	}
                	else{
                		mRunMenuOnClosePassOK();
                	}
                }
            };
            builder.setPositiveButton("確定(OK)", ok);
            builder.setNegativeButton("取消(Cancel)", null);
            builder.setMessage(String.format("你將要洗 %d分",score));
        }
        builder.show();
        _mUI.PlayBN();
    }
    private void mRunMenuOnClosePass(){
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(_mTable.CheckPass(_mDlgPass.getText().toString())){
					mRunMenuOnClosePassOK();
				}
				else {
					mRunMenuOnClosePassErr();
				}
			}
		};
		
        // The score is read again here for display, and mRunMenuOnClosePassOK reads it once more
        // before clearing.
        int score = _mTable.GetCoin();
		Activity ac = _mUI.GetActivity();
        LayoutInflater inflater = LayoutInflater.from(ac);
        View beginView = inflater.inflate(R.layout.rdlg_pass,null);

        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("洗分─2.確定點數");
        builder.setView(beginView);
        builder.setNegativeButton("取消(Cancel)", null);
        builder.setPositiveButton("確定(OK)",ok );
        TextView tv = (TextView) beginView.findViewById(R.id.openscore_00);
        tv.setText("你將要洗：" + score + "分\r\n\r\n請輸入開分員密碼後給付客戶點數\r\n");
        tv.setTextSize(20);
        EditText ev = (EditText) beginView.findViewById(R.id.openscore_01);
        // Replacing _mDlgPass makes this dialog's OK callback read its own text field.
        _mDlgPass = ev;
        ev.setHint("密碼");
        ev.setText("");
        builder.show();
        _mUI.PlayBN();
    }
    private void mRunMenuOnClosePassErr(){
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				mRunMenuOnClosePass();
			}
		};
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("密碼輸入錯誤");
        builder.setNegativeButton("重新輸入(ReEnter)", ok);
        builder.show();
        _mUI.PlayError();
    }
    private void mRunMenuOnClosePassOK(){
    	// Captured before CloseScore so the message reports the amount cleared, e.g. 350 is still
    	// shown after the table has been cleared.
    	int coin = _mTable.GetCoin();
        _mTable.CloseScore();
        _mOpenScore = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("開局─3.洗分完成");
        builder.setNegativeButton("確定(OK)", null);
        builder.setMessage(String.format("洗了%d分完成", coin));
        builder.show();
        _mUI.PlayBN();
        // The listener is called after the result dialog is shown; _mListen must be non-null
        // whenever a close can be reached (modes 0 and 2), or this call throws
        // NullPointerException.
        _mListen.RDlgOpenCloseListen_OnCloseOk();
    }
}
