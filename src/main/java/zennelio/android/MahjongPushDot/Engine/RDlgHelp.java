/*
 * Builds and shows the help dialog from the current table settings. The constructor stores the UI,
 * table and history and calls mStart at once, so creating an RDlgHelp shows the dialog. mStart
 * inflates the layout and fills the first text block from RTable's win-rule flags. It fills the
 * second block by game mode: 1, 2, or any other value. In any mode but 0, it adds the history
 * section when RHitstory returns text. The home button calls RUI.ToMyHome, and PlayBN runs after
 * the dialog is shown.
 */
package zennelio.android.MahjongPushDot.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zennelio.android.MahjongPushDot.Lib.R;

/******************************************************************************
**	RDlgHelp ( 对话框 - 帮助 )
**	●说明
**		帮助对话框
******************************************************************************/
class RDlgHelp{
	private final RUI		_mUI;
	private final RTable	_mTable;
	private final RHitstory _mHitstory;
	
	/**************************************************************************
	**	RDlgHelp
	**	●参数
	**		inUI(界面类)
	**		inMJTable(牌局)
	**		inHitstory(历史)
	**************************************************************************/
	public RDlgHelp(RUI inUI,RTable inMJTable,RHitstory inHitstory){
		_mUI	= inUI;
		_mTable	= inMJTable;
		_mHitstory = inHitstory;
		
		mStart();
	}
	
	
	/**************************************************************************
	**	mStart
	**************************************************************************/
	private void mStart(){
		Activity ACTIVITY = _mUI.GetActivity();
		LayoutInflater inflater = LayoutInflater.from(ACTIVITY);
		View beginView = inflater.inflate(R.layout.rdlg_help, null);
		
		AlertDialog.Builder DLG = new AlertDialog.Builder(_mUI.GetActivity());
		DLG.setTitle("說明");
		DLG.setView(beginView);
		// A null listener means OK only closes the dialog.
		DLG.setPositiveButton("確定(OK)", null);
		
		// 基本说明
		TextView tv = (TextView)beginView.findViewById(R.id.help_00);
		String text;
		// The first rule line is one of two texts; each later flag appends its own line.
		if (_mTable.IsWin28())
			text	= "28筒比白版對大\r\n";
		else
			text	= "白版對最大\r\n";
		if (_mTable.IsWinBG())
			text += "閒家 0 點一律莊家贏\r\n";
		else
			text	+= "閒家與莊家 0 點再比大小\r\n";
		if (_mTable.IsWinFlat1())
			text	+= "不論任何牌型，手牌相同一律莊家贏。\r\n";
		// This check is separate from IsWinFlat1(), so when both are set, both lines appear; a draw
		// on identical hands is told only when neither is set.
		if (_mTable.IsWinFlat0())
			text	+= "除對子與2,8筒外，點數相同一律莊家贏。\r\n";
		else if (!_mTable.IsWinFlat1())
			text	+= "手牌相同算平。\r\n";
		// This general tie-break line is always appended last, whatever the flags.
		text	+= "其他清況手牌不同但點數相同。單張牌點數高的贏\r\n";
		tv.setText(text);

		// 其他说明
		TextView tvRules = (TextView)beginView.findViewById(R.id.help_01);
		// Only mode 1's text includes the table's current maximum bet, read from GetNoteMax.
		if (1 == _mTable.GetGameMode()){
			text = "其他規則：\r\n"
				+ "。閒家贏為白色光環，平則藍色光環，輸則黑色光環，莊家要全贏才會出現白色光環\r\n"
				+ "。一將為五局，要打完一將才可洗分退出遊戲\r\n"
				+ "。每一局至少要押一注才可進行開牌，但不一定要全押。\r\n"
				+ "。最低押注為 10 點，最大押注為 "+_mTable.GetNoteMax()+" 點\r\n"
				+ "。押注時如要開分，請開分員點畫面左上角『請按此開分』\r\n"
				+ "。開分之後畫面左下會有開分員編號與時間，請開分員與玩家記錄一下，以防資料被改。\r\n"
				+ "。如在洗分時編號與時間不同，則表時有被改過密碼或重開分。\r\n"
				+ "。不正常中斷結束重新啟動時，中斷時若未按『開』則不成局，會將押注分退到桌面分；若已按『開』算成局，會顯示各家手牌並結算輸贏";
		}else if (2 == _mTable.GetGameMode()){
			text = "其他規則：\r\n"
				+ "。請選一人當莊，以實際籌碼拼輸贏，建議在桌面上如遊戲畫面一樣，寫上莊，川，出，尾，並將手機或平版放在中間，讓朋友們放置籌碼進行押注，押好後按『開』，遊戲會依設定輸贏設定將結束顯示在畫面上。\r\n"
				+ "。押注籌碼請自行決定，賭煙賭酒賭檳榔即可，但禁止賭現金哦。\r\n"
				+ "。閒家贏為白色光環，平則藍色光環，輸則黑色光環，莊家要全贏才會出現白色光環\r\n"
				+ "。一將為五局，要打完一將才可洗分退出遊戲\r\n"
				+ "。每一局至少要押一注才可進行開牌，但不一定要全押。\r\n"
				+ "。不正常中斷結束重新啟動時，中斷時若未按『開』則不成局，會將押注分退到桌面分；若已按『開』算成局，會顯示各家手牌並結算輸贏";
		}else{
			// Any mode other than 1 or 2, including 0, gets this general text listing the modes.
			text = "其他規則：\r\n"
				+ "。單人遊戲：請開分員開分之後進行押注。\r\n"
				+ "。真人莊家：請選一人當莊，實際籌碼拼輸贏\r\n"
				+ "。輸贏設定：設定比牌的方式與莊家優贏。\r\n"
				+ "。閒家贏為白色光環，平則藍色光環，輸則黑色光環，莊家要全贏才會出現白色光環\r\n"
				+ "。一將為五局，要打完一將才可洗分退出遊戲\r\n"
				+ "。每一局至少要押一注才可進行開牌，但不一定要全押。\r\n"
				+ "。不正常中斷結束重新啟動時，中斷時若未按『開』則不成局，會將押注分退到桌面分；若已按『開』算成局，會顯示各家手牌並結算輸贏";
		}
		tvRules.setText(text);
		
		// 历史记录
		if (_mTable.GetGameMode() != 0){
			// In mode 0 no history is shown. A null result leaves layout_02 with whatever
			// visibility the layout gives it.
			text = _mHitstory.GetHitstory();
			if (text != null){
				beginView.findViewById(R.id.layout_02).setVisibility(View.VISIBLE);
				TextView tvHitstory = (TextView)beginView.findViewById(R.id.help_02);
				// The card text comes first, then a blank line, then the history.
				tvHitstory.setText(_mHitstory.GetCard() + "\r\n\r\n" + text);
			}
		}

		// 返回首页
		Button button = (Button) beginView.findViewById(R.id.login_bn_myhome);
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				_mUI.ToMyHome();
			}
		});

		DLG.show();
		// The button sound plays after the dialog is shown.
		_mUI.PlayBN();
	}
}
