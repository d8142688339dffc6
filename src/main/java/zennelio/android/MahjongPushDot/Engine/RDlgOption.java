/*
 * Shows the options menu: music and effect volume, a home-page link through RUI, and, only while
 * IsCheckPass is false, a fourth entry that turns on the login password prompt. The tapped
 * position is stored in _mSel, and mWaveVolume's callback reads it again to choose the volume
 * setter and the title.
 */
package zennelio.android.MahjongPushDot.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;

class RDlgOption {
	private final RUI _mUI;
	private final RTable _mTable;
	private int _mSel = 0;
	
	public RDlgOption(
			final RUI inUI,
			final RTable inTable
		)
	{
		_mUI = inUI;
		_mTable = inTable;
		
		mStart();
	}
	private void mStart(){
		String[] item;
		// The fourth entry exists only when IsCheckPass is false, so position 3 can be tapped only
		// then.
		if(_mTable.IsCheckPass())
			item = new String[] {"音樂","音效","連到我們的官網..."};
		else
			item = new String[] {"音樂","音效","連到我們的官網...","詢問密碼"};
        
        DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			_mSel = which;
        			switch(_mSel){
        			case 0:
            		// Both volume entries share one dialog, and mWaveVolume tells them apart by
            		// _mSel.
            		case 1:
            			mWaveVolume();
            			break;
            		case 2:
            			mToMyHome();
            			break;
            		case 3:
            			mLoadKeyPass();
            			break;
            		}
        		}
        };
            
        AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
        builder.setTitle("更多...");
        builder.setNegativeButton("確定", null);
        builder.setItems(item,ListClick);
        _mUI.PlayBN();
        builder.show();
	}
	private void mToMyHome(){
		_mUI.ToMyHome();
	}
	private void mWaveVolume(){
		String[] item = new String[] {"靜音","20%","40%","60%","80%","100%"};
		        
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Position times 20 maps the six labels to 0, 20, 40, 60, 80 and 100, e.g. the 60%
				// entry at position 3 passes 60.
				if(_mSel==0)
					_mUI.SoundVolume(which * 20);
				else if(1 == _mSel)
					_mUI.WaveVolume(which * 20);
				else if(2 == _mSel)
					_mUI.SpeechVolume(which * 20);
				_mUI.PlayBN();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		
		if (_mSel == 0)
		    builder.setTitle("選項─音樂音量");
		else if (1 == _mSel)
		    builder.setTitle("選項─音效音量");
		else
		    builder.setTitle("選項─語音音量");
		    
		builder.setNegativeButton("確定", null);
		builder.setItems(item,ListClick);
		_mUI.PlayBN();
		builder.show();
	}
	private void mLoadKeyPass(){
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// LoginCheckPass is called before the activity is finished, matching the message
				// that the app closes and must be restarted.
				_mTable.LoginCheckPass();
				_mUI.GetActivity().finish();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("選項─登入時詢問密碼");
		builder.setNegativeButton("確定", ListClick);
		builder.setMessage("下次登入時請輸入密碼\r\n按『確定』後即離開程式，\r\n請重新啟動。");
		_mUI.PlayBN();
		builder.show();
	}
}
