/*
 * Runs the game engine inside this activity. onCreate builds an REngine, and the lifecycle
 * callbacks pass resume, pause, close, destroy and the menu key on to it. The engine reference is
 * the only state kept here. Every forwarding call checks it for null, because mEnd and onDestroy
 * clear it.
 */
package zennelio.android.MahjongPushDot.Activity_F;

import android.os.Bundle;
import android.view.KeyEvent;

import com.example.android.apis.JMMAndroidActivity;

import zennelio.android.MahjongPushDot.Engine.REngine;

public class MahjongPushDotActivity extends JMMAndroidActivity  implements REngine.REngineListen {
	
	private REngine		_mEngine;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStart();
	}
	
	/**************************************************************************
	**	mStart
	**************************************************************************/
	public void mStart(){
		// _mUI is inherited from JMMAndroidActivity. This activity is passed twice, once as the
		// host activity and once as the REngineListen listener.
		_mEngine	= new REngine(this,this,_mUI,true,GetScreenInch());
	}
	
	
	/**************************************************************************
	**	mEnd
	**************************************************************************/
	private void mEnd(){
		_mEngine = null;
		finish();
	}

	
	/**************************************************************************
	**	OnClose
	**************************************************************************/
	protected boolean OnClose(){
		// With no engine left, closing just finishes the activity.
		if(_mEngine != null)
			_mEngine.OnClose();
		else
			finish();
		
		return false;
	}
	
	
	/**************************************************************************
	**	onResume/onPause
	**************************************************************************/
	@Override
	protected void onResume() {
		if(_mEngine != null)
			_mEngine.OnStart();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(_mEngine != null)
			_mEngine.OnStop();
		super.onPause();
	}
	
	/**************************************************************************
	**	onDestroy - 销毁
	**************************************************************************/
	@Override
	protected void onDestroy(){
		REngine ENG = _mEngine;
		// The field is cleared before Release, so any call that reaches this activity during or
		// after the release finds no engine and does nothing.
		_mEngine = null;
		if(ENG != null){
			ENG.Release();
		}
		super.onDestroy();
	}
	
	/**************************************************************************
	**	onKeyDown
	**	●说明
	**		onKeyDown(按键事件)
	**************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		REngine ENG = _mEngine;
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			if(ENG != null){
				ENG.OnOption();
			}
			break;
		}
		
		// The menu key still goes to the base class, so its default handling runs after the
		// engine's option handler.
		return super.onKeyDown(keyCode, event);
	}
}
