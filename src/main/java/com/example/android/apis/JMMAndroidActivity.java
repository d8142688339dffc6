package com.example.android.apis;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Base activity of the engine: owns the JMMUI that touches and keys are handed to, and asks
 * OnClose before the back key closes it.
 */
public class JMMAndroidActivity extends Activity {
	protected final JMMUI	_mUI = new JMMUI();

	/**
	 * Screen diagonal in inches, from the display's size in pixels and its density.
	 */
	public double GetScreenInch(){
		DisplayMetrics tDM = getResources().getDisplayMetrics();
		double tW = mInch( tDM.widthPixels, tDM.xdpi );
		double tH = mInch( tDM.heightPixels, tDM.ydpi );
		// 480 by 800 pixels at 240 dpi is 2 by 3.33 inches, about 3.9 inches across.
		return Math.sqrt( tW*tW + tH*tH );
	}
	private static double mInch( int inPixels, float inDpi ){
		// A density of 0 would divide by zero, so that side counts as 0 inches.
		return ( inDpi > 0 ) ? inPixels/(double)inDpi : 0;
	}
	/**
	 * Called on the back key; returning false keeps the activity open.
	 */
	protected boolean OnClose(){
		finish();
		return true;
	}
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ){
		if( KeyEvent.KEYCODE_BACK == keyCode ){
			// Returning true consumes the back key, so neither the UI nor the base class sees it.
			if( false == OnClose() ){
				return true;
			}
		}
		_mUI.OnKeyDown( keyCode, event );
		return super.onKeyDown( keyCode, event );
	}
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ){
		_mUI.OnKeyUp( keyCode, event );
		return super.onKeyUp( keyCode, event );
	}
	@Override
	public boolean onTouchEvent( MotionEvent event ){
		_mUI.OnTouchEvent( event );
		// Every touch is consumed, so the whole gesture keeps reaching the UI.
		return true;
	}
}
