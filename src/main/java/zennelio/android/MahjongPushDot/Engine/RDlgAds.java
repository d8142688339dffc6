/*
 * Shows a pulsing banner button after a countdown and asks the UI to show an ad when it is tapped.
 * RunTime subtracts the frame time from the countdown while it is non-negative. Render draws only
 * after SetImage has supplied an image and the countdown has gone negative. A tap on the image
 * resets the countdown and posts MSG_SHOW through a JMMMessage, whose listener calls RUI.IShow.
 */
package zennelio.android.MahjongPushDot.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMessage;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;

/******************************************************************************
**	RADS
**	Rads - Ads
**	●介绍
**		广告图片
******************************************************************************/
class RDlgAds{
	
	/**
	 * Length of one fade cycle, in the same time units that _mUI.Time() returns.
	 */
	private final static int ALPHA_TIME	= 5000;		//渐变周期
	private final static int MSG_SHOW	= 1;
	private final static int RUN_TIME	= 5*60*1000;
	
	private JOpenGLImage _miBN;
	private final JMMMessage _mMSG = new JMMMessage(
			new JMMMessage.JMMMessageListen(){
				@Override
				public void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1,	int inArg2){
					switch(inWhat){
					case MSG_SHOW:
						mShowAds();
						break;
					}
				}
	});
	private final RUI _mUI;
	private JOpenGLDevice _mD3D;
	private int _mRunTime;
	private int _mAlphaTime;
	
	/**************************************************************************
	**	RDlgAds
	**************************************************************************/
	public RDlgAds(RUI inUI){
		// The countdown starts at RUN_TIME, so the button first shows after five minutes.
		_mRunTime	= RUN_TIME;
		_mAlphaTime	= 0;
		_mUI	= inUI;
		_mD3D	= inUI.GetD3D();
	}
	
	
	/**************************************************************************
	**	mShowAds
	**************************************************************************/
	private void mShowAds(){
		_mUI.IShow();
	}
	
	
	/**************************************************************************
	**	SetImage
	**************************************************************************/
	public void SetImage(JOpenGLImage inBN){
		_miBN = inBN;
	}
	
	
	
	
	/**************************************************************************
	**	RunTime
	**************************************************************************/
	public void RunTime(){
		// Once the countdown goes negative it stops changing, so the button stays visible until a
		// tap resets it.
		if(_mRunTime >= 0)//时间<0不运行
			_mRunTime -= _mUI.Time();
	}
	
	
	/**************************************************************************
	**	Render
	**************************************************************************/
	public void Render(){
		// Shown once the countdown has passed zero; a tap shows the ad and hides the button for
		// RUN_TIME.
		if(null == _miBN || _mRunTime >= 0)
			return;
		// Wraps the position inside the fade cycle. For example, 4000 plus a frame of 1500 gives
		// 5500 % 5000 = 500, the start of the next cycle.
		_mAlphaTime = (_mAlphaTime + _mUI.Time()) % ALPHA_TIME;
		// The RGB part stays white; only the alpha byte changes, taken from JMM.SinPi at the
		// current cycle position.
		_miBN.RenderColor(_mD3D, 0f, 0f, 0xffffff|JMM.Alpha(JMM.SinPi(ALPHA_TIME, _mAlphaTime)));
		JMMUI ui = _mUI.GetUI();
		if(ui.BN0Up() && _miBN.HitTest(ui.X(), ui.Y())){
			_mRunTime = RUN_TIME;
			// The ad is shown in the message listener, not inside Render.
			_mMSG.SendMessage(MSG_SHOW);
		}
	}
	
}
