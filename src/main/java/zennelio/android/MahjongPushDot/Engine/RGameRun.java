/*
 * Runs a four-seat game of drawing two tiles, betting and comparing hands as a per-frame state
 * machine. RProc_Run first steps through the staged image loading, one stage per frame. After that
 * it adds the frame time to _mTime and either drives the menu (states below S_RUN_SHUF_00) or
 * draws the table, where mRenderProc dispatches on _mState to advance shuffling, dice, dealing,
 * betting, reveal and scoring. Every state change goes through mState, which clears the shared
 * timers and one-shot flags. Dialogs and message boxes are raised by posting numeric ids to _mMSG,
 * whose listener maps each id to a handler.
 */
package zennelio.android.MahjongPushDot.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMessage;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameRun extends RProc{
	/**
	 * When true, mDebug adds 1000 to _mTime and _mOpenCardTime every frame so timed states pass
	 * almost at once.
	 */
	private static final boolean DEBUG_SPEED = false;
	/**
	 * Scale for the seat tiles and the final dice size; the dealing animation uses 0.6 of it.
	 */
	private static final float CARDSIZE = 0.66f;
	/**
	 * States below S_RUN_SHUF_00 (50) count as menu states in mIsMenu; S_RUN_GAME_END_02 is 80 and
	 * so is not a menu state.
	 */
	private static final int S_MENU = 1;
	private static final int S_MENU_OUT = 2;
	private static final int S_RUN_SHUF_00 = 50;
	private static final int S_RUN_SHUF_01 = 55;
	private static final int S_RUN_DICE_START = 100;
	private static final int S_RUN_GET_CARD = 110;
	private static final int S_RUN_GET_NOTE_00 = 120;
	private static final int S_RUN_GET_NOTE_01 = 130;
	private static final int S_RUN_OPEN_CARD_00 = 150;
	private static final int S_RUN_OPEN_CARD_01 = 160;
	private static final int S_RUN_OPEN_CARD_02 = 170;
	private static final int S_RUN_OPEN_CARD_03 = 180;
	private static final int S_RUN_OPEN_CARD_10 = 250;
	private static final int S_RUN_OPEN_CARD_11 = 260;
	private static final int S_RUN_OPEN_CARD_12 = 270;
	private static final int S_RUN_OPEN_CARD_13 = 280;
	private static final int S_RUN_OPEN_CARD_14 = 290;
	private static final int S_RUN_OPEN_CARD_15 = 300;
	private static final int S_RUN_ROUND_END_00 = 400;
	private static final int S_RUN_ROUND_END_01 = 410;
	private static final int S_RUN_ROUND_END_02 = 420;
	private static final int S_RUN_ROUND_END_03 = 430;	
	private static final int S_RUN_GAME_END_00 = 500;
	private static final int S_RUN_GAME_END_01 = 510;
	private static final int S_RUN_GAME_END_02 = 80;
	/**
	 * Duration of the overlay fades and the dice-start darkening, compared against _mTime and
	 * _mFillTime.
	 */
	private static final int _mFillTimeMax = 400;

	/**
	 * Number of OBJECT_%02d images loaded; indices 0 to 27 are addressed below.
	 */
	private static final int OBJ_NUM = 28;
	/**
	 * Starting countdown for a seat's bet error badge in mRenderNoteError.
	 */
	private static final int S_ERROR_TIME = 3000;
	/**
	 * Period after which _mLightTime wraps, giving one full 360 degree turn of the seat lights.
	 */
	private static final int NEWS_LIGHT_SPEED = 50000;
	private final RDlgAds _mDlgAds;
	private JMMStringArray _mCSV = null;

	private JOpenGLImage _miBack = null;
	private JOpenGLImageArray _miObj = null;
	private JOpenGLImageArray _miMenu = null;
	private JOpenGLImageArray _miNews = null;
	private JOpenGLImageArray _miCard = null;
	private JOpenGLImageArray _miDice = null;
	private JOpenGLImageArray _miNoteMath = null;
	private JOpenGLImageArray _miWinMath = null;

	private int _mLoading = 0;

	private int _mState = 0;
	private int _mTime = 0;
	private float _mDiceAngle = 0f;
	private final int[] _mDiceNum = { 0, 1, 2, 3, 4, 5 };
	private int _mDiceNews = 0;

	/**
	 * Per-seat tile display stage read by mRenderCard: 0 none, 1 two backs, 2 revealing the first
	 * tile, 3 first tile shown, 4 revealing the second tile, 5 both shown.
	 */
	private int[] _mShowUser=new int[4];
	/**
	 * Number of wall blocks drawn by mRenderCardBase; each block is four tile backs, so 10 blocks
	 * hold the 40-tile deck and each round removes 2 blocks (8 tiles).
	 */
	private int _mBackCardCount=10;
	private int _mRound=0;
	private final RUser[] _mUser = new RUser[4];
	/**
	 * Deck of values 1 to 10, four copies each, shuffled in mGameStart; round n deals indices 8n
	 * to 8n+7, two per seat.
	 */
	private int[] _miCardBase = new int[40];
	/**
	 * Clock for the reveal animations, advanced only by the reveal states and reset to 0 by
	 * mState.
	 */
	private int _mOpenCardTime=0;
	/**
	 * Seat whose tiles are being revealed, used modulo 4.
	 */
	private int _mNews=0;
	/**
	 * One-shot flag so a state plays its seat sound only once; mState clears it.
	 */
	private boolean _mIsWave = false;
	private final RTable _mTable;
	/**
	 * Per-seat flag that draws the rotating light (image 5) instead of the still one (image 6).
	 */
	private boolean[] _mShowLight=new boolean[4];
	private int _mLightTime=0;
	/**
	 * Dice animation clock, separate from _mTime and reset each round in mGameRoundStart.
	 */
	private int _mDiceRun=0;
	/**
	 * Last step an effect ran for, so a sound plays once per step; mState sets it to -1 so the
	 * first step always fires.
	 */
	private int _mState2=0;
	/**
	 * Win amounts shown counting up at round end; they climb toward each seat's GetWin value.
	 */
	private final int[] _mWinScore = new int[4];
	/**
	 * Per-seat remaining display time and id of the bet error badge; id 0 means no badge.
	 */
	private final int[] _mNoteErrorTime = new int[4];
	private final int[] _mNoteErrorId = new int[4];
	private int _mFillTime = 0;
	private int _mNoteSel = 0;
	/**
	 * Bet amounts chosen by the three selector buttons; _mNoteSel indexes this array.
	 */
	private final int[] _mNoteScore = { 10, 50, 100 };
	
	private final RHitstory _mHitstory = new RHitstory();

	public RGameRun(REngineListen inListen,RUI inUI,RDlgAds inDlgAds){
		super(inListen,inUI);
		_mDlgAds = inDlgAds;
		_mTable = new RTable(inUI);
		for(int i=0;i<_mUser.length;i++){
			_mUser[i]=new RUser();
		}
	}
	@Override
	public void RProc_Start() {
		// Message 1 opens the login dialog when the table says the check passes; loading then
		// starts from stage 1.
		_mMSG.SendMessage(1);
		_mLoading = 1;
		_mNews=0;
		mMenuStart();
	}

	@Override
	public void RProc_Run() {
		// Drawing waits until every loading stage has run, since the images are null until then.
		if(_mLoading!=0){
			mLoading();
		}
		else{
			// The frame time is added before drawing, so each state's checks already see the
			// current frame.
			_mTime+=_mUI.Time();
			_mDlgAds.RunTime();
			if(mIsMenu()){
				mMenuRun();
			}
			else{
				if(_mTable.ModeIsOne()){
					mRender_One();
				}
				else{
					mRender_Friend();
				}
				mRun();
				mDebug();
			}
		}
	}

	@Override
	public void RProc_End() {
		super.RProc_End();
	}

	@Override
	public void RProc_Reset() {
		// Setting _mLoading back to 1 makes the next frames load every image again.
		_mLoading = 1;
		super.RProc_Reset();
	}

	private void mMenuStart() {
		
		// Game mode 0 shows the title menu; any other mode skips to the start screen in
		// S_RUN_GAME_END_00.
		if(_mTable.GetGameMode()!=0){
			// When the table reports pending bets on entry, message 9 shows a box with the RunNote
			// text.
			if(_mTable.IsNote()){
				_mMSG.SendMessage(9);
			}
			mMenuGameStart();
		}
		else{
			_mUI.PlayTitle();
			mState(S_MENU);
		}
	}
	private void mMenuStartMSG(){
		JMM.MessageBox(_mUI.GetActivity(),_mTable.RunNote(),"不正常離線");
		_mUI.PlayError();
	}
	private boolean mIsMenu() {
		return S_RUN_SHUF_00 > _mState;
	}

	private void mMenuRun() {
		// Menu buttons 1 to 4 map to: one-player mode, friend mode, a not-yet-open notice (message
		// 10) and the setup dialog (message 6).
		if (_mState == S_MENU) {
			mRenderMenu(_mFillTimeMax);
			JMMUI ui = _mUI.GetUI();
			// Only the first button hit is acted on; each case returns at once.
			if (ui.BN0Up()) {
				for (int i = 0; i < 4; i++) {
					if (_miMenu.GetAt(i + 1).HitTest(ui.X(), ui.Y())) {
						_mUI.PlayBN();
						switch (i) {
						case 0:
							mInitFillTime();
							_mTable.SetGameMode(1);
							mState(S_MENU_OUT);
							return;
						case 1:
							mInitFillTime();
							_mTable.SetGameMode(2);
							mState(S_MENU_OUT);
							return;
						case 2:
							_mMSG.SendMessage(10);
							return;
						case 3:
							_mMSG.SendMessage(6);
							return;
						}
					}
				}
			}
		} else {
			// S_MENU_OUT fades the overlay in and, once _mTime reaches the fade length, re-enters
			// mMenuStart with the chosen mode to reach the start screen.
			mRenderMenuOut(_mFillTimeMax);
			if (_mTime >= _mFillTimeMax) {
				mMenuStart();
			}
		}
	}
	private void mMenuRunMSG(){
		JMM.MessageBox(_mUI.GetActivity(),"暫不開放，盡請見諒","工事中");
	}
	private void mRenderMenu(int inTime) {
		_mD3D.Clear();
		_mD3D.Begin2D();
		_miBack.Render(0f, 0f);
		_miObj.GetAt(27).Render();
		mRenderFillRectInv(inTime);
		for (int i = 0; i < 4; i++) {
			_miMenu.GetAt(i + 1).Render();
		}
		mRenderHelp();
		_mDlgAds.Render();
		_mD3D.End2D();
		_mD3D.Present();
	}
	
	private void mRenderMenuOut(int inTime) {
		_mD3D.Clear();
		_mD3D.Begin2D();
		_miBack.Render(0f, 0f);
		mRenderFillRect(inTime);
		_miObj.GetAt(27).Render();
		_mD3D.End2D();
		_mD3D.Present();
	}

	private void mOnOpenCloseCoin(){
		new RDlgOpenClose(_mUI, _mTable, 1,null);
	}
	private void mLogin(){
		if(_mTable.IsCheckPass()){
			new RDlgLogin(_mUI, _mTable);
		}
	}
	public void mOnOption(){
		new RDlgOption(_mUI, _mTable);
	}
	public void OnOption()
	{
		_mMSG.SendMessage(3);
	}
	public RTable GetTable(){
		return _mTable;
	}
	private boolean mBNUP() {
		return _mUI.GetUI().BN0Up();
	}

	/**
	 * Every transition resets _mTime, _mOpenCardTime, _mState2 and _mIsWave, so timed checks in
	 * the new state count from zero and its one-shot sound can play again.
	 */
	private void mState(int inState) {
		_mState2=-1;
		_mIsWave=false;
		_mOpenCardTime=0;
		_mTime = 0;
		_mState = inState;
	}

	/**
	 * Listener that turns each posted id into a dialog, a message box or a menu action.
	 */
	private final JMMMessage _mMSG =
		new JMMMessage(
			new JMMMessage.JMMMessageListen() {
		
		@Override
		public void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2) {
			switch(inWhat){
			case 1:
				mLogin();
				break;
			case 3:
				mOnOption();
				break;
			case 5:
				mOnOpenCloseCoin();
				break;
			case 6:
				new RDlgSetupWin(_mUI, _mTable);
				break;
			case 7:
				mRenderGameEnd00CloseScore();
				break;
			case 8:
				new RDlgHelp(_mUI, _mTable,_mHitstory);
				break;
			case 9:
				mMenuStartMSG();
				break;
			case 10:
				mMenuRunMSG();
				break;
			case 11:
				mRenderRoundEnd03MSG();
				break;
			case 12:
				mRenderGameEndStartGameError();
				break;
			}
		}
	});
	
	private void mLoading(){
		JOpenGLTextureBuffer texBuf = _mD3D.GetTextureBuffer();
		JMMStringArray csv = _mCSV;
		// The CSV is loaded once on the first stage and kept in _mCSV until the last stage frees
		// it.
		if(csv==null){
			csv = _mListen.LoadCSV("point/MJGame.csv");
			_mCSV = csv;
		}
		// One stage runs per frame: stage 1 requests garbage collection, stages 2 to 9 build image
		// arrays, the background and the ad image.
		switch (_mLoading) {
		case 1:
			System.gc();
			break;
		case 2:// object
			_miObj = JOpenGLImageArray.Create16(texBuf, csv,_mListen.FileListen(), "OBJECT_%02d", OBJ_NUM);
			_miNews = JOpenGLImageArray.Create16(texBuf, csv,_mListen.FileListen(), "NEWS_POS_%02d", 5);
			break;
		case 3:// card
			_miCard = JOpenGLImageArray.CreateCartoon16(texBuf,csv,_mListen.FileListen(), "CARD_IMAGE", 11);
			break;
		case 4:// dice
			_miDice = JOpenGLImageArray.Create16(texBuf, csv,_mListen.FileListen(), "DICE_IMAGE_%02d", 9);
			break;
		case 5://note
			_miNoteMath = JOpenGLImageArray.CreateCartoon16(texBuf,csv,_mListen.FileListen(), "NOTE_MATH",10);
			break;
		case 6:
			_miWinMath= JOpenGLImageArray.CreateCartoon16(texBuf,csv,_mListen.FileListen(), "WIN_MATH",11);
			break;
		case 7:
			_miMenu = JOpenGLImageArray.Create16(texBuf, csv,_mListen.FileListen(), "MENU_%02d", 9);
			break;
		case 8:
			mLoadingBack();
			break;
		case 9:
			_mDlgAds.SetImage(JOpenGLImage.NewImage16(texBuf, csv, _mListen.FileListen(), "GOOGLE_ADS"));
			break;
		// After stage 9 loading ends: _mLoading becomes 0, which lets RProc_Run start drawing, and
		// the CSV is released.
		default:
			_mLoading =0;
			_mCSV.RemoveAll();
			_mCSV = null;
			return ;
		}
		_mLoading++;
	}
	private void mLoadingBack(){
		JOpenGLTextureBuffer texBuf = _mD3D.GetTextureBuffer();
		JMMStringArray csv = _mCSV;
		if(csv==null){
			csv = _mListen.LoadCSV("point/MJGame.csv");
		}
		// The old background texture is removed before the image chosen by _mUI.GetBackIndex()
		// replaces it.
		if(_miBack!=null){
			_miBack.RemoveTexture(texBuf);
		}
		_miBack = JOpenGLImage.NewImage16(texBuf,csv,_mListen.FileListen(), String.format("TABLE_IMAGE_%02d",_mUI.GetBackIndex()));
	}
	private void mInitFillTime(){
		_mFillTime = 0;
	}
	/**
	 * Forward fade: _mFillTime accumulates frame time and is clamped at inMax, so the overlay
	 * alpha stops at 0.85 of full; callers reset it with mInitFillTime before each fade because
	 * both fade methods share it.
	 */
	private void mRenderFillRect(int inMax){
		_mFillTime += _mUI.Time();
		int fill = Math.min(inMax, _mFillTime);
		_mD3D.FillColor(JMM.Alpha(JMM.getpi(inMax, fill)*0.85f));
	}
	/**
	 * Same accumulation as mRenderFillRect, but the alpha comes from JMM.getpiinv, giving the
	 * opposite direction.
	 */
	private void mRenderFillRectInv(int inMax){
		_mFillTime += _mUI.Time();
		int fill = Math.min(inMax, _mFillTime);
		_mD3D.FillColor(JMM.Alpha(JMM.getpiinv(inMax, fill)*0.85f));
	}
	/**
	 * Starts a game: builds and shuffles the 40-tile deck, resets seats and history, and enters
	 * the shuffle animation that rebuilds the wall count from 0 to 10.
	 */
	private void mGameStart(){
		_mBackCardCount=0;
		_mRound=0;
		int n=0;
		for (int i = 1; i <= 10; i++) {
			for (int k = 0; k < 4; k++) {
				_miCardBase[n]=i;
				n++;
			}
		}
		JMM.randi(_miCardBase);
		for(int i=0;i<_mUser.length;i++){
			_mUser[i].Init();
		}
		_mHitstory.Init();
		
		mState(S_RUN_SHUF_00);
	}
	/**
	 * Per-round reset of seat state, win counters, display stages and error badges.
	 */
	private void mGameInit(){
		_mTime=0;
		for(int i=0;i<4;i++){
			_mWinScore[i] = 0;
		}
		for(int i=0;i<4;i++){
			_mUser[i].Init();
		}
		for(int i=0;i<_mShowUser.length;i++){
			_mShowUser[i]=0;
			_mNoteErrorTime[i]=0;
			_mNoteErrorId[i]=0;
		}
	}
	/**
	 * Consumes two wall blocks per round; with 10 blocks the rounds run at 8, 6, 4, 2 and 0
	 * remaining, so five rounds use the whole deck, and the sixth call (at -2) ends the game.
	 */
	private void mGameRoundStart(){
		mGameInit();
		_mBackCardCount-=2;
		if(0<=_mBackCardCount){
			// Round 0 deals indices 0 to 7, round 4 deals 32 to 39, matching the five permitted
			// rounds.
			int n = _mRound*8;
			for(int i=0;i<4;i++){
				_mUser[i].SetCard(_miCardBase[n], _miCardBase[n+1], _mTable.IsWin28());
				n+=2;
			}
			_mTable.NextRound();
			mInitLight(-1);
			// The six face indices 0 to 5 are shuffled and the first three become the dice; each
			// face index is one less than its pips, so adding 3 to the three indices gives the pip
			// total, e.g. faces 2, 5, 1 give 11.
			JMM.randi(_mDiceNum);
			_mDiceNews = _mDiceNum[0]+3+_mDiceNum[1]+_mDiceNum[2];
			// degrees to radians
			_mDiceAngle= JMM.rand(180,0)*0.017453292f;
			_mDiceRun=0;
			_mUI.PlayGame();
			_mRound++;
			mState(S_RUN_DICE_START);
		}
		else{
			mInitFillTime();
			mGameRoundEndStart();
		}
	}
	/**
	 * Lights only the given seat; -1 turns all seats off.
	 */
	private void mInitLight(int inShow){
		for(int i=0;i<4;i++){
			_mShowLight[i]=(i==inShow);
		}
	}
	/**
	 * One-player drawing order; later calls draw on top, and it adds the score panel and bet
	 * selector that friend mode leaves out.
	 */
	private void mRender_One(){
		_mD3D.Clear();
		_mD3D.Begin2D();
		mRenderBack();
		mRenderOpen();
		mRenderUser();
		mRenderCard();
		mRenderCardBase();
		mRenderNote();
		mRenderProc();
		mRenderDice();
		mRenderScore();
		mRenderNoteSel();
		mRenderNoteError();
		mRenderHelp();
		_mD3D.End2D();
		_mD3D.Present();
	}
	private void mRender_Friend() {
		_mD3D.Clear();
		_mD3D.Begin2D();
		mRenderBack();
		mRenderOpen();
		mRenderUser();
		mRenderCard();
		mRenderCardBase();
		mRenderNote();
		mRenderProc();
		mRenderDice();
		mRenderNoteError();
		mRenderHelp();
		_mD3D.End2D();
		_mD3D.Present();
	}
	private void mRenderBack(){
		_miBack.Render(0f,0f);
	}
	/**
	 * The selected bet button is drawn at full colour and the others dimmed; tapping one of images
	 * 24 to 26 selects it.
	 */
	private void mRenderNoteSel() {
		JMMUI ui =_mUI.GetUI();
		if (_mNoteSel == 0) {
			_miObj.GetAt(24).RenderColor(_mD3D, 0f, 0f, 0xffffffff);
		} else {
			_miObj.GetAt(24).RenderColor(_mD3D, 0f, 0f, 0xa0808080);
		}
		if (1 == _mNoteSel) {
			_miObj.GetAt(25).RenderColor(_mD3D, 0f, 0f, 0xffffffff);
		} else {
			_miObj.GetAt(25).RenderColor(_mD3D, 0f, 0f, 0xa0808080);
		}
		if (2 == _mNoteSel) {
			_miObj.GetAt(26).RenderColor(_mD3D, 0f, 0f, 0xffffffff);
		} else {
			_miObj.GetAt(26).RenderColor(_mD3D, 0f, 0f, 0xa0808080);
		}
		if(ui.BN0Up()){
			for(int i=0;i<3;i++){
				if(_miObj.GetAt(24+i).HitTest(ui.X(), ui.Y())){
					_mNoteSel = i;
					break;
				}
			}
		}
	}
	
	/**
	 * The help button (image 27) posts message 8, which opens the help dialog with the round
	 * history.
	 */
	private void mRenderHelp() {
		JMMUI ui =_mUI.GetUI();
		_miObj.GetAt(27).Render();
		if(ui.BN0Up()){
			if(_miObj.GetAt(27).HitTest(ui.X(), ui.Y())){
				_mMSG.SendMessage(8);
			}
		}
	}
	private void mRenderOpen(){
		_miObj.GetAt(9).Render();
		_miObj.GetAt(17).Render();
	}
	private boolean mGoodHitTest(){
		JMMUI ui =_mUI.GetUI();
		return _miObj.GetAt(18).HitTest(ui.X(), ui.Y());
	}
	/**
	 * Pulsing button image 18 whose alpha cycles every 1000 time units.
	 */
	private void mRenderGood(){
		float a = JMM.SinPi(1000.0f, _mTime%1000);
		_miObj.GetAt(18).RenderColor(_mD3D, 0f, 0f, 0xffffff|JMM.Alpha(a));
	}
	/**
	 * Bet amounts are drawn at seat positions taken from images 12 to 15, only for seats with a
	 * positive bet.
	 */
	private void mRenderNote(){
		JOpenGLImage bar = _miObj.GetAt(16);
		for(int i=0;i<_mUser.length;i++){
			RUser user = _mUser[i];
			JOpenGLImage news = _miObj.GetAt(12+i);
			int s=user.GetNote();
			if(s>0){
				bar.Render(news.X(),news.Y());
				_miNoteMath.RenderMath(news.X(),news.Y(),1, String.format("%d",s));
				
			}
		}
	}
	/**
	 * Shows the coin count at image 19 and the user id plus open-coin time at image 20.
	 */
	private void mRenderScore(){
		_miObj.GetAt(11).Render();
		
		JOpenGLImage pos = _miObj.GetAt(19);
		_miNoteMath .RenderMath(pos.L(), pos.T(), 0, "%d", _mTable.GetCoin());
		
		pos = _miObj.GetAt(20);
		_miNoteMath .RenderMath(pos.L(), pos.T(), 0, String.format("%04d%s", _mTable.GetUserId(), _mTable.GetOpenCoinTime()));	
	}
	private void mRenderUser(){
		JOpenGLImage l0 = _miObj.GetAt(5);
		JOpenGLImage l1 = _miObj.GetAt(6);
		_mLightTime+=_mUI.Time();
		// Wrapping keeps _mLightTime below NEWS_LIGHT_SPEED so the angle stays in 0 to 360.
		if(_mLightTime>=NEWS_LIGHT_SPEED){
			_mLightTime%=NEWS_LIGHT_SPEED;
		}
		float a =360.0f*JMM.getpi(NEWS_LIGHT_SPEED,_mLightTime);
		for(int i=0;i<4;i++){
			JOpenGLImage nx = _miObj.GetAt(i);
			nx.Render(0f,0f);
			JOpenGLImage news = _miNews.GetAt(i);
			if(_mShowLight[i]){
				// Before round end every lit seat rotates; from round end on, a lit seat with rate
				// 10 is drawn tinted and still instead.
				if(S_RUN_ROUND_END_00>_mState){
					l0.RenderRotate(news.L(), news.T(), a);
				}
				else if(10==_mUser[i].GetRate()){
					l0.RenderColor(_mD3D,news.L(), news.T(),0xff80ffff);
				}
				else{
					l0.RenderRotate(news.L(), news.T(), a);
				}
			}
			else{
				l1.RenderRotate(news.L(), news.T(), 0f);
			}
		}
	}
	/**
	 * Shows a badge at the seat for S_ERROR_TIME; id 1 draws image 21, any other id draws image
	 * 22.
	 */
	private void mErrorString(int inNews,int inErrorId){
		_mNoteErrorTime[inNews] = S_ERROR_TIME;
		_mNoteErrorId[inNews] = inErrorId;
	}
	private void mRenderNoteError(){
		for(int i=0;i<4;i++){
			int errorId = _mNoteErrorId[i];
			if(errorId!=0){
				_mNoteErrorTime[i]-=_mUI.Time();
				// A badge is cleared once its countdown passes below zero; until then its alpha
				// comes from JMM.abcd(500, S_ERROR_TIME, remaining).
				if(_mNoteErrorTime[i]<0){
					_mNoteErrorTime[i]=0;
					_mNoteErrorId[i]=0;
				}
				else{
					float a = JMM.abcd(500,S_ERROR_TIME,_mNoteErrorTime[i]);
					int color =0xffffff|JMM.Alpha(a);
					JOpenGLImage news = _miNews.GetAt(i);
					if(errorId==1){
						_miObj.GetAt(21).RenderColor(_mD3D,news.L(), news.T(), color);	
					}
					else{
						_miObj.GetAt(22).RenderColor(_mD3D,news.L(), news.T(), color);
					}
				}
			}
		}
	}
	/**
	 * Image 4 of the seat positions is the table centre, where the dice and the undealt piles are
	 * drawn.
	 */
	private int mOriX() {
		return _miNews.GetAt(4).L();
	}

	private int mOriY() {
		return _miNews.GetAt(4).T();
	}
	/**
	 * Draws each seat's two tiles by its _mShowUser stage; r is minus one scaled tile width, so
	 * the left slot sits one tile left of the right slot, and k shifts by the scaled image offset.
	 */
	private void mRenderCard(){
		JOpenGLImage b=_miCard.GetAt(0);// back
		float r = -b.W()*CARDSIZE;
		float k = -CARDSIZE*b.L();
		float t = CARDSIZE*b.T();
		for(int i=0;i<4;i++){
			JOpenGLImage news = _miNews.GetAt(i);
			int p = _mShowUser[i];
			if(1==p){// all card back
				b.RenderScale((int)(r+k+news.L()), (int)(news.T()+t), CARDSIZE, CARDSIZE);
				b.RenderScale((int)(0+k+news.L()), (int)(news.T()+t), CARDSIZE, CARDSIZE);
			}else
			if(2==p){// one card show
				// Stage 2 timeline: until 800 the right back slides left and lifts by oh, until
				// 1600 the left back slides back, until 2000 it settles, with the first tile drawn
				// from 800 on; at 2000 the stage moves to 3.
				float oh = _miObj.GetAt(7).B()*CARDSIZE;				
				RUser u = _mUser[i];
				JOpenGLImage img = _miCard.GetAt(u.C0());
				if(_mOpenCardTime<800){
					b.RenderScale((int)(r+k+news.L()), (int)(news.T()+t), CARDSIZE, CARDSIZE);	
					b.RenderScale((int)(JMM.getpi(800,_mOpenCardTime)*r+k+news.L()), (int)(news.T()+t+JMM.getpiinv(800,800-_mOpenCardTime)*oh), CARDSIZE, CARDSIZE);
				}
				else{
					img.RenderScale((int)(r+k+news.L()), (int)(news.T()+t), CARDSIZE, CARDSIZE);	
					if(_mOpenCardTime<1600){
						b.RenderScale((int)(JMM.getpiinv(800,_mOpenCardTime-800)*r+k+news.L()), (int)(news.T()+t+oh), CARDSIZE, CARDSIZE);
					}
					else{
						b.RenderScale((int)(0+k+news.L()), (int)(news.T()+t+JMM.getpi(400,2000-_mOpenCardTime)*oh), CARDSIZE, CARDSIZE);
					}
					if(_mOpenCardTime>=2000){
						_mShowUser[i]=3;
					}
				}
			}else
			if(3==p){// one card show
				
				RUser u = _mUser[i];
				JOpenGLImage img = _miCard.GetAt(u.C0());
				img.RenderScale((int)(r+k+news.L()), (int)(news.T()+t), CARDSIZE, CARDSIZE);	
				b.RenderScale((int)(0+k+news.L()), (int)(news.T()+t), CARDSIZE, CARDSIZE);
			}else
			if(4==p){// two card show
				// Stage 4 repeats the same 800/1600/2000 timeline with the tiles face up, ending
				// with the first tile on the left and the second on the right, then moves to stage
				// 5.
				float oh = _miObj.GetAt(7).B()*CARDSIZE;				
				RUser u = _mUser[i];
				if(_mOpenCardTime<800){
					b.RenderScale((int)(0+k+news.L()), (int)(news.T()+t), CARDSIZE, CARDSIZE);	
					JOpenGLImage img = _miCard.GetAt(u.C0());
					img.RenderScale((int)(JMM.getpiinv(800,_mOpenCardTime)*r+k+news.L()), (int)(news.T()+t+JMM.getpiinv(800,800-_mOpenCardTime)*oh), CARDSIZE, CARDSIZE);
				}
				else{
					JOpenGLImage img = _miCard.GetAt(u.C1());
					img.RenderScale((int)(0+k+news.L()), (int)(news.T()+t), CARDSIZE, CARDSIZE);
					 img = _miCard.GetAt(u.C0());
					 if(_mOpenCardTime<1600){
						 img.RenderScale((int)(JMM.getpi(800,_mOpenCardTime-800)*r+k+news.L()), (int)(news.T()+t+oh), CARDSIZE, CARDSIZE);
					 }
					 else{
						 img.RenderScale((int)(r+k+news.L()), (int)(news.T()+t+JMM.getpi(400,2000-_mOpenCardTime)*oh), CARDSIZE, CARDSIZE);
					 }
					 if(_mOpenCardTime>=2000){
						 _mShowUser[i]=5;
					 }
				}
			}else
			if(5==p){// two card show
				RUser u = _mUser[i];
				JOpenGLImage img = _miCard.GetAt(u.C0());
				img.RenderScale((int)(r+k+news.L()), (int)(news.T()+t), CARDSIZE, CARDSIZE);
				img = _miCard.GetAt(u.C1());
				img.RenderScale((int)(0+k+news.L()), (int)(news.T()+t), CARDSIZE, CARDSIZE);
			}
		}
		
	}
	/**
	 * Maps the i-th dealt pile to a seat, starting at the dice total minus one, modulo 4; a total
	 * of 11 gives seats 2, 3, 0, 1.
	 */
	private int mGetDiceId(int inId){
		return (_mDiceNews + inId-1)%4;
	}
	/**
	 * Deal animation driven by inTime in 800-unit steps: piles from index inTime/800 on stay in
	 * the centre, the pile before them flies to its seat, and two steps after each pile leaves its
	 * seat shows two backs.
	 */
	private void mRenderCardRandy(int inTime){
		JOpenGLImage ori = _miNews.GetAt(4);
		JOpenGLImage b=_miCard.GetAt(0);// back
		// smaller card size used while dealing
		float CS=CARDSIZE*0.6f;
		float r = b.W()*CS;
		float k = -CS*b.L();
		float t = CS*b.T();
		float oh = _miObj.GetAt(7).B()*CS;
		
		float ox = ori.L()+k-2.0f*r;
		float oy = t+ori.T();

		// With inTime 2000, step 2: piles 2 and 3 stay, pile 1 is halfway to its seat, and the
		// seat of pile 0 shows its backs.
		int i = (inTime/800);
		for(;i<4;i++){
			b.RenderScale((int)(i*r+ox), (int)oy, CS,CS);
			b.RenderScale((int)(i*r+ox), (int)(oy+oh), CS,CS);
		}

		
		
		i = (inTime/800)-1;
		if((i<4)&&(i>=0)){
			JOpenGLImage pos = _miNews.GetAt(mGetDiceId(i));
			float pi = JMM.getpi(800, inTime%800);
			float x = JMM.lerpf(i*r + ox,pos.L(), pi);
			float y = JMM.lerpf(oy,pos.T(), pi);
			
			b.RenderScale((int)x, (int)y, CS,CS);
			b.RenderScale((int)x, (int)(y+oh), CS,CS);
			// _mState2 holds the last flying pile so the tile sound plays once per pile.
			if(_mState2!=i){
				_mState2=i;
				_mUI.PlayMJ();
			}
		}
		i = (inTime/800)-2;
		if(i>=0){
			_mShowUser[mGetDiceId(0)]=1;
		}
		if(i>=1){
			_mShowUser[mGetDiceId(1)]=1;
		}
		if(i>=2){
			_mShowUser[mGetDiceId(2)]=1;
		}
		if(i>=3){
			_mShowUser[mGetDiceId(3)]=1;
		}
		// Step 7 (inTime at least 5600) is reached after every seat shows its backs, and betting
		// starts.
		if (i >= 5) {
			mState(S_RUN_GET_NOTE_00);
		}
	}
	private void mRenderFillAlpha(float inAlpha) {
		_mD3D.DisableColorPoint();
		_mD3D.FillColor(0.0f, 0.0f, RConfig.WIDTH, RConfig.HEIGHT, JMM.Alpha(inAlpha));
		_mD3D.EnableColorPoint();
	}
	/**
	 * Dice timeline on _mDiceRun: shaking cup to 3000, cup lowering to 4000, cup lifting and
	 * fading over the dice to 5000, dice held to 7000, then shrinking to CARDSIZE and moving to
	 * image 8's spot by 7800, then dealing starts.
	 */
	private void mRenderDiceStart(){
		float ox = mOriX();
		float oy = mOriY();
		_mDiceRun+=_mUI.Time();
		if(_mDiceRun<7000){
			// The dark overlay fades in over _mFillTimeMax on _mTime and stays at 0.75 until 7000;
			// after that the shrink step fades it out.
			if(_mTime<_mFillTimeMax){
				mRenderFillAlpha(JMM.getpi(_mFillTimeMax,_mTime)*0.75f);
			}
			else{
				mRenderFillAlpha(0.75f);
			}
		}
		if(_mDiceRun<3000){
			float a = JMM.getpi(1000,_mDiceRun%1000);
			// One shake per 1000 units: a sine over a full turn swings the cup up to 15 degrees
			// each way.
			a=(float)Math.sin(6.2831855f*a)*15.0f;
			JOpenGLImage img = _miDice.GetAt(6);
			img.RenderRotate((int)ox, (int)(-100.0f+oy), a);
			img = _miDice.GetAt(7);
			img.RenderRotate((int)ox, (int)(-100.0f+oy), a);
		}
		else if(_mDiceRun<4000){
			float a = -100.0f*(1.0f-JMM.getpi(4000,_mDiceRun,3000));
			JOpenGLImage img = _miDice.GetAt(6);
			img.Render((int)ox, (int)(a+oy));
			img = _miDice.GetAt(7);
			img.Render((int)ox, (int)(a+oy));
		}
		else if(_mDiceRun<5000){
			float a = JMM.getpi(5000,_mDiceRun,4000);
			float b = -100.0f*a;
			mRenderDiceNumber(ox, oy, 1.0f);
			_mD3D.SRSTFactor(0xffffff|JMM.Alpha(1.0f-a));
			_mD3D.DisableColorPoint();
			JOpenGLImage img = _miDice.GetAt(7);
			img.Render((int)ox, (int)(b+oy));
			_mD3D.EnableColorPoint();
		}
		else if(_mDiceRun<7000){
			mRenderDiceNumber(ox, oy,1.0f);
		}
		else if(_mDiceRun<7800){
			float a = JMM.getpi(7800,_mDiceRun,7000);
			float sc=JMM.lerpf(1.0f, CARDSIZE , a);
			float x = JMM.lerpf(ox, _miDice.GetAt(8).L(), a);
			float y = JMM.lerpf(oy, _miDice.GetAt(8).T(), a);
			mRenderFillAlpha(0.75f*(float)Math.sin(1.5707964f*(1.0f-a)));
			mRenderDiceNumber(x, y,sc);
		}
		else{
			float x = _miDice.GetAt(8).L();
			float y = _miDice.GetAt(8).T();
			mRenderDiceNumber(x, y,CARDSIZE);
			mState(S_RUN_GET_CARD);
		}
	}
	/**
	 * Only states from 100 up to below 500 draw dice: the full sequence at S_RUN_DICE_START and
	 * the small final dice after it.
	 */
	private void mRenderDice(){
		if(S_RUN_GAME_END_00>_mState){
			if(_mState==S_RUN_DICE_START){
				mRenderDiceStart();
			}
			else if(_mState>S_RUN_DICE_START){
				mRenderDiceNumber();
			}
		}
	}
	private void mRenderDiceNumber(){
		mRenderDiceNumber(_miDice.GetAt(8).L(),_miDice.GetAt(8).T(),CARDSIZE);	
	}
	/**
	 * Draws the cup base and three dice on a circle of radius 30 times inSize, starting at the
	 * random _mDiceAngle.
	 */
	private void mRenderDiceNumber(float inOX,float inOY,float inSize){
		float r = 30*inSize;
		JOpenGLImage img = _miDice.GetAt(6);
		img.RenderScale((int)inOX, (int)inOY, inSize, inSize);
		// three dice spaced 120 degrees apart
		for(int i=0;i<3;i++){
			float x = inOX+(float)Math.cos(_mDiceAngle+i*2.0943952f)*r;
			float y = inOY+(float)Math.sin(_mDiceAngle+i*2.0943952f)*r;
			img = _miDice.GetAt(_mDiceNum[i]);
			img.RenderScale((int)x, (int)y,inSize,inSize);
		}
	}
	
	/**
	 * Draws each wall block as a 2x2 stack of scaled tile backs, stepping down one block per
	 * count.
	 */
	private void mRenderCardBase() {
		JOpenGLImage img = _miCard.GetAt(0);
		JOpenGLImage pos = _miObj.GetAt(7);
		float sh = 0.3f*pos.R();
		float sy = 0.3f*pos.B();
		float OX0 = pos.L();
		float OX1 = OX0 + 0.675f*img.W();
		float OY0 = pos.T();
		_miObj.GetAt(4).Render(0f,0f);
		for (int i = 0; i < _mBackCardCount; i++) {
			float y = i * sh+OY0;
			img.RenderScale((int)OX0, (int)y, 0.675f, 0.3f);
			img.RenderScale((int)OX1, (int)y, 0.675f, 0.3f);
			y+=sy;
			img.RenderScale((int)OX0, (int)y, 0.675f, 0.3f);
			img.RenderScale((int)OX1, (int)y, 0.675f, 0.3f);
		}
	}

	/**
	 * Per-state step logic runs here each frame, after the table and before the dice; during
	 * S_RUN_DICE_START the piles stay still in the centre.
	 */
	private void mRenderProc() {
		switch (_mState) {
		case S_RUN_SHUF_00:
			mRenderShuf00();
			break;
		case S_RUN_SHUF_01:
			mRenderShuf01();
			break;
		case S_RUN_DICE_START:
			mRenderCardRandy(0);
			break;
		case S_RUN_GET_NOTE_00:
			mRenderNote00();
			break;
		case S_RUN_GET_NOTE_01:
			mRenderNote01();
			break;
		case S_RUN_OPEN_CARD_00:
			mRenderOpenCard00();
			break;
		case S_RUN_OPEN_CARD_01:
			mRenderOpenCard01();
			break;
		case S_RUN_OPEN_CARD_02:
			mRenderOpenCard02();
			break;
		case S_RUN_OPEN_CARD_03:
			mRenderOpenCard03();
			break;
		case S_RUN_OPEN_CARD_10:
			mRenderOpenCard10();
			break;
		case S_RUN_OPEN_CARD_11:
			mRenderOpenCard11();
			break;
		case S_RUN_OPEN_CARD_12:
			mRenderOpenCard12();
			break;
		case S_RUN_OPEN_CARD_13:
			mRenderOpenCard13();
			break;
		case S_RUN_OPEN_CARD_14:
			mRenderOpenCard14();
			break;
		case S_RUN_OPEN_CARD_15:
			mRenderOpenCard15();
			break;
		case S_RUN_ROUND_END_00:
			mRenderRoundEnd00();
			break;
		case S_RUN_ROUND_END_01:
			mRenderRoundEnd01();
			break;
		case S_RUN_ROUND_END_02:
			mRenderRoundEnd02();
			break;
		case S_RUN_ROUND_END_03:
			mRenderRoundEnd03();
			break;
		case S_RUN_GET_CARD:
			 mRenderCardRandy(_mTime);
			break;
		case S_RUN_GAME_END_00:
			mRenderGameEnd00();
			break;
		case S_RUN_GAME_END_01:
			mRenderGameEnd01();
			break;
		case S_RUN_GAME_END_02:
			break;
		}
	}

	private void mRun() {

	}
	private void mDebug(){
		if(DEBUG_SPEED){
			_mTime+=1000;
			_mOpenCardTime+=1000;	
		}
	}

	/**
	 * Holds the table for 1000 before the wall starts to build.
	 */
	private void mRenderShuf00() {
		if (_mTime >= 1000) {
			mState(S_RUN_SHUF_01);
		}
	}

	/**
	 * Each 100 units adds a wall block and plays the shuffle sound, up to 10 blocks at 900; the
	 * first round starts at 2000.
	 */
	private void mRenderShuf01() {
		int k = _mTime / 100;
		if ((_mState2 != k)&&(k<10)) {
			_mBackCardCount=k+1;
			_mState2 = k;
			_mUI.PlayMJShuf();
		}
		if (_mTime >= 2000) {
			mGameRoundStart();
		}
	}

	/**
	 * Runs for one frame: plays the bet sound, enters the betting state and lights seats 1 to 3 as
	 * betting targets.
	 */
	private void mRenderNote00() {
		_mUI.PlayNote();
		mState(S_RUN_GET_NOTE_01);
		mInitLight(-1);
		_mShowLight[1]=true;
		_mShowLight[2]=true;
		_mShowLight[3]=true;
	}

	/**
	 * One-player betting: a tap within 60 units (squared distance under 3600) of seats 1 to 3 bets
	 * the selected amount there; the proceed button (image 10) shows and works only once the table
	 * reports a bet.
	 */
	private void mRenderNote01_One() {
		JMMUI ui = _mUI.GetUI();
		mOpenCloseScore();
		if(_mTime<2000){
			int a = JMM.abcdAlpha(0, 400, 1600, 2000, _mTime);
			_miObj.GetAt(8).RenderColor(_mD3D, 0f, 0f, 0xffffff|a);
		}
		if(_mTable.IsNote()){
			float a = JMM.SinPi(1000.0f, _mTime%1000);
			_miObj.GetAt(10).RenderColor(_mD3D, 0f, 0f, 0xffffff|JMM.Alpha(a));
		}
		if (ui.BN0Up()) {
			for (int i=1;i<4;i++) {
				if (_miNews.GetAt(i).LengthSQ(ui.X(), ui.Y()) < 3600) {
					mNote(i, _mNoteScore[_mNoteSel]);
					break;
				}
			}
			if(_mTable.IsNote()){
				if(_miObj.GetAt(10).HitTest(ui.X(), ui.Y())){
					mInitLight(-1);
					_mUI.PlayRun();
					mState(S_RUN_OPEN_CARD_00);
				}
			}
		}
	}
	/**
	 * Friend mode has no betting; the proceed button is always shown and active.
	 */
	private void mRenderNote01_Friend(){
		JMMUI ui = _mUI.GetUI();
		if(_mTime<2000){
			int a = JMM.abcdAlpha(0, 400, 1600, 2000, _mTime);
			_miObj.GetAt(8).RenderColor(_mD3D, 0f, 0f, 0xffffff|a);
		}
		float a = JMM.SinPi(1000.0f, _mTime%1000);
		_miObj.GetAt(10).RenderColor(_mD3D, 0f, 0f, 0xffffff|JMM.Alpha(a));
		if (ui.BN0Up()) {
			if(_miObj.GetAt(10).HitTest(ui.X(), ui.Y())){
				mInitLight(-1);
				_mUI.PlayRun();
				mState(S_RUN_OPEN_CARD_00);
			}
		}
	}
	private void mRenderNote01() {
		if(_mTable.ModeIsOne()){
			mRenderNote01_One();
		}
		else{
			mRenderNote01_Friend();
		}
	}
	/**
	 * Pulsing button image 23; a tap posts message 5, which opens the open/close dialog in mode 1.
	 */
	private void mOpenCloseScore(){
		float a = JMM.abcd(2000, _mTime%2000);
		JOpenGLImage open = _miObj.GetAt(23);
		JMMUI ui = _mUI.GetUI();
		open.RenderColor(_mD3D, 0f, 0f, 0xffffff|JMM.Alpha(a));
		if (ui.BN0Up()) {
			if(open.HitTest(ui.X(), ui.Y())){
				_mMSG.SendMessage(5);
			}
		}
	}
	/**
	 * Adds a bet to a seat, capped at the table maximum and the remaining coins; e.g. max 100,
	 * current 80, chosen 50 gives 20, and with only 10 coins it gives 10.
	 */
	private void mNote(int inCase, int inNote) {
		int nmax = _mTable.GetNoteMax();
		RUser user = _mUser[inCase];
		int note = user.GetNote();
		// No coins shows error 2, an already full bet shows error 1, and a failed SubNoteCoin also
		// shows error 2 without changing the bet.
		if(_mTable.GetCoin()<=0){
			mErrorString(inCase,2);
		}
		else if (note >= nmax){
			mErrorString(inCase,1);
		}
		else{
			int add = note+inNote;
			if(add>nmax){
				add = nmax - note;
			}
			else{
				add = inNote;
			}
			if(add > _mTable.GetCoin()){
				add = _mTable.GetCoin();
			}
			if(_mTable.SubNoteCoin(add)){
				user.AddNote(add);
				_mTable.AddNote(add);
			}
			else{
				mErrorString(inCase,2);
			}
		}
	}

	/**
	 * After 800 the reveal starts at seat 1; rates are computed (possibly swapping tiles in
	 * mGameWin) before SaveRate records them.
	 */
	private void mRenderOpenCard00() {
		if (_mTime >= 800) {
			_mNews=1;
			mState(S_RUN_OPEN_CARD_01);
			mGameWin();
			_mTable.SaveRate(_mUser);
		}
	}

	/**
	 * When two or more opponents hold a positive rate and JMM.rand(1000) is at most 150, up to 10
	 * tries pick an opponent from JMM.rand(3)+1 and swap seat 0's tiles with it if its rate is at
	 * least 20, stopping once fewer than two opponents win.
	 */
	private void mGameWin(){
		int win = mGameRate();
		if(win>=2){
			if (150>=JMM.rand(1000)){
				for(int i=0;i<10;i++){
					int r=(JMM.rand(3))+1;
					if(20<=_mUser[r].GetRate()){
						_mUser[0].SwapCard(_mUser[r],_mTable.IsWin28());
					}
					if(mGameRate()<2){
						return;
					}
				}
			}
		}
	}
	/**
	 * Rates each opponent against seat 0's score through the table; seat 0 gets rate 30 only when
	 * no opponent has a positive rate. Returns how many opponents have one.
	 */
	private int mGameRate(){
		int u0score=_mUser[0].GetScore();
		int n = 0;
		for(int i=1;i<4;i++){
			int rate = _mTable.GetRate(u0score, _mUser[i].GetScore());
			if(rate > 0){
				_mUser[i].SetRate(rate);
				n++;
			}else{
				_mUser[i].SetRate(0);
			}
		}		
		if(n==0){
			_mUser[0].SetRate(30);
		}else{
			_mUser[0].SetRate(0);
		}
		return n;
	}
	/**
	 * Lights and voices seat _mNews, then after 800 starts its two-tile reveal by setting stage 4.
	 */
	private void mRenderOpenCard01() {
		int p = _mNews%4;
		mInitLight(p);
		if(!_mIsWave){
			_mIsWave = true;
			_mUI.PlayNews(p);
		}
		if (_mTime >= 800) {
			_mShowUser[p]=4;
			mState(S_RUN_OPEN_CARD_02);
		}
	}

	private void mRenderOpenCard02() {
		int p = _mNews%4;
		_mOpenCardTime +=_mUI.Time();
		// mRenderCard moves the seat to stage 5 when _mOpenCardTime reaches 2000; that ends the
		// wait and plays the speech for the seat's two tiles.
		if(_mShowUser[p]==5){
			mState(S_RUN_OPEN_CARD_03);
		
			RUser u = _mUser[p];
			_mUI.PlaySpeech(u.C0(), u.C1());
		}
		
	}

	/**
	 * After 2000 the next seat is revealed; after seats 1 to 3 (_mNews reaches 4) seat 0 is
	 * revealed last.
	 */
	private void mRenderOpenCard03() {
		if (_mTime >= 2000) {
			_mNews++;
			mState(S_RUN_OPEN_CARD_01);
			if(_mNews==4){
				mState(S_RUN_OPEN_CARD_10);
				mInitLight(0);
			}
		}
	}

	/**
	 * Seat 0 is revealed in two parts: the first tile (stages 2 to 3), a pause, then the second
	 * tile (stages 4 to 5).
	 */
	private void mRenderOpenCard10(){
		if(!_mIsWave){
			_mIsWave = true;
			_mUI.PlayNews(0);
		}
		if (_mTime >= 800) {
			_mShowUser[0]=2;
			mState(S_RUN_OPEN_CARD_11);
		}
	}
	private void mRenderOpenCard11(){
		_mOpenCardTime +=_mUI.Time();
		if(3==_mShowUser[0]){
			mState(S_RUN_OPEN_CARD_12);
		}
		
	}
	private void mRenderOpenCard12(){
		if(_mTime >= 1000){
			_mNews = 1;
			_mShowUser[0]=4;
			mState(S_RUN_OPEN_CARD_13);
		}
	}
	/**
	 * Between 800 and 1400 the second tile's clock runs at one sixth speed, so the slide-over part
	 * of the reveal is slowed.
	 */
	private void mRenderOpenCard13(){
		if(_mOpenCardTime<800){
			_mOpenCardTime +=_mUI.Time();
		}else
		if(_mOpenCardTime<1400){
			_mOpenCardTime +=_mUI.Time()/6;
		}
		else{
			_mOpenCardTime +=_mUI.Time();
		}
		if(5==_mShowUser[0]){
			mState(S_RUN_OPEN_CARD_14);
		}
	}
	private void mRenderOpenCard14(){
		if(_mTime >= 1000){
			RUser u = _mUser[0];
			_mUI.PlaySpeech(u.C0(), u.C1());
			mState(S_RUN_OPEN_CARD_15);
		}
	}
	
	/**
	 * After 2000 scoring starts: opponents with a positive rate are lit, or seat 0 alone if none,
	 * and the round is added to history.
	 */
	private void mRenderOpenCard15() {
		if (_mTime >= 2000) {
			mState(S_RUN_ROUND_END_00);
			mInitLight(-1);
			int n=0;
			for(int i=1;i<4;i++){
				if(_mUser[i].GetRate()>0){
					n++;
					_mShowLight[i]=true;
				}
			}
			if(n==0){
				_mShowLight[0]=true;
			}
			_mHitstory.Set(_mUser);
		}
	}
	private void mRenderWinScore(){
		for(int i=0;i<4;i++){
			if(_mWinScore[i]>0){
				JOpenGLImage news = _miNews.GetAt(i);
				_miWinMath.RenderMath(news.L(),news.T()-30,1, String.format("%d",_mWinScore[i]));
			}
		}
	}
	/**
	 * After 2000 each opponent's shown win climbs by 10, 5 or 2 per frame by its size and is
	 * capped at the real win; e.g. 700 climbs by 5 and takes 140 frames. Once every seat has
	 * caught up, the next state begins.
	 */
	private void mRenderRoundEnd00() {
		if (_mTime >= 2000) {
			int n=0;
			for(int i=1;i<4;i++){
				int s = _mUser[i].GetWin();
				if(s>	1000){
					_mWinScore[i]+=10;
				}else
				if(s>	500){
					_mWinScore[i]+=5;
				}else{
					_mWinScore[i]+=2;
				}
				_mWinScore[i]=Math.min(s, _mWinScore[i]);
				if(s != _mWinScore[i]){
					n++;
				}
			}
			mRenderWinScore();
			if(n<=0){
				mState(S_RUN_ROUND_END_01);
			}
		}
	}
	/**
	 * After 2000 the pulsing button accepts a tap: the shown wins are cleared, bets reset, and any
	 * total win is credited with a coin sound before moving on.
	 */
	private void mRenderRoundEnd01() {
		mRenderWinScore();
		if(_mTime<2000){
			
		}
		else{
			mRenderGood();
			if(mBNUP()){
				if(mGoodHitTest()){
					int s=0;
					for(int i=1;i<4;i++){
						_mWinScore[i]=0;
						s+=_mUser[i].GetWin();
					}
					_mTable.InitNote();
					if(s>0){
						_mUI.PlayMoney();
						_mTable.AddWinCoin(s);
						mState(S_RUN_ROUND_END_02);
					}else{
						mRenderRoundEnd03Init();
					}
				}
			}
		}
	}
	private void mRenderRoundEnd02() {
		if(_mTime>=800){
			mRenderGood();
			if(mBNUP()){
				if(mGoodHitTest()){
					mRenderRoundEnd03Init();
				}
			}
		}
	}
	/**
	 * One-player mode goes on to the next round only while coins remain, otherwise it shows the
	 * out-of-coins screen; friend mode always goes on.
	 */
	private void mRenderRoundEnd03Init(){
		_mUI.PlayBN();
		if(_mTable.ModeIsOne()){
			if(_mTable.GetCoin()>0){
				mGameRoundStart();
			}
			else{
				mState(S_RUN_ROUND_END_03);
			}
		}
		else{
			mGameRoundStart();
		}
	}
	/**
	 * Out-of-coins screen: button 5 continues only when coins are above zero (at zero it shows a
	 * message box), and button 6 posts message 7 to close the score and return to the menu.
	 */
	private void mRenderRoundEnd03() {
		_miMenu.GetAt(6).Render();
		_miMenu.GetAt(8).Render();
		mOpenCloseScore();
		if(mBNUP()){
			JMMUI ui = _mUI.GetUI();
			if(_miMenu.GetAt(5).HitTest(ui.X(), ui.Y())){
				if(_mTable.GetCoin()==0){
					_mMSG.SendMessage(11);
					_mUI.PlayError();
				}
				else{
					mGameRoundStart();
				}
			}else if(_miMenu.GetAt(6).HitTest(ui.X(), ui.Y())){
				_mMSG.SendMessage(7);
			}
		}
	}
	private void mRenderRoundEnd03MSG(){
		JMM.MessageBox(_mUI.GetActivity(),"沒有點數，\r\n請開分員開分後再進行遊戲。","錯誤");
	}
	private void mMenuGameStart(){
		mState(S_RUN_GAME_END_00);
	}
	private void mGameRoundEndStart(){
		mInitFillTime();
		mState(S_RUN_GAME_END_00);
	}
	/**
	 * One-player start screen: starting needs coins (message 12 otherwise); leaving with coins
	 * left first opens the close-score dialog through message 7.
	 */
	private void mRenderGameEnd00_IsOne(){
		JMMUI ui = _mUI.GetUI();
		if (mBNUP()) {
			if (_miMenu.GetAt(5).HitTest(ui.X(), ui.Y())) {
				if(_mTable.GetCoin()==0){
					_mMSG.SendMessage(12);
				}
				else{
					_mUI.PlayBN();
					mInitFillTime();
					mState(S_RUN_GAME_END_01);
				}
			}
			else if(_miMenu.GetAt(6).HitTest(ui.X(), ui.Y())) {
				_mUI.PlayBN();
				if(_mTable.GetCoin()>0){
					_mMSG.SendMessage(7);	
				}
				else{
					mRenderGameEnd00RunMenu();
				}
			}
		}
	
	}
	private void mRenderGameEnd00_IsFriend(){
		JMMUI ui = _mUI.GetUI();
		if (mBNUP()) {
			if (_miMenu.GetAt(5).HitTest(ui.X(), ui.Y())) {
				_mUI.PlayBN();
				mInitFillTime();
				mState(S_RUN_GAME_END_01);
			}
			else if(_miMenu.GetAt(6).HitTest(ui.X(), ui.Y())) {
				_mUI.PlayBN();
				mRenderGameEnd00RunMenu();
			}
		}
	
	}
	/**
	 * Start and end screen: the overlay fades in, image 7 replaces image 5 while the table round
	 * is 0, and the hit test always uses image 5's area.
	 */
	private void mRenderGameEnd00() {
		mRenderFillRect(_mFillTimeMax);
		mOpenCloseScore();
		_miMenu.GetAt(6).Render();
		if(_mTable.GetRound()==0){
			_miMenu.GetAt(7).Render();	
		}
		else{
			_miMenu.GetAt(5).Render();
		}
		if(_mTable.ModeIsOne()){
			mRenderGameEnd00_IsOne();
		}
		else{
			mRenderGameEnd00_IsFriend();
		}
	}
	private void mRenderGameEndStartGameError(){
		_mUI.PlayError();
		JMM.MessageBox(_mUI.GetActivity(),"沒有點數，\r\n請開分員開分後再進行遊戲。","錯誤");
	}
	/**
	 * With coins left, the open/close dialog in mode 2 returns to the menu only when its close
	 * completes; with none, it returns at once.
	 */
	private void mRenderGameEnd00CloseScore() {
		if (_mTable.GetCoin()>0) {
			new RDlgOpenClose(_mUI, _mTable,2,new RDlgOpenClose.RDlgOpenCloseListen() {
				@Override
				public void RDlgOpenCloseListen_OnCloseOk() {
					mRenderGameEnd00RunMenu();
				}
			});	
		}
		else{
			mRenderGameEnd00RunMenu();
		}
	}
	/**
	 * Resets the fade and game mode 0, so mMenuStart shows the title menu.
	 */
	private void mRenderGameEnd00RunMenu(){
		mInitFillTime();
		_mTable.SetGameMode(0);
		mMenuStart();
	}
	/**
	 * Fades the overlay back and starts a new game when the fade ends.
	 */
	private void mRenderGameEnd01() {
		mRenderFillRectInv(_mFillTimeMax);
		if(_mTime >= _mFillTimeMax){
			mGameStart();
		}
	}
}
