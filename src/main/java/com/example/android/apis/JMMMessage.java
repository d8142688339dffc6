package com.example.android.apis;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a message from any thread (the game loop runs on the GL thread) to the main thread, where
 * dialogs may be shown.
 */
public class JMMMessage {
	public static interface JMMMessageListen{
		public void JMMMessageListen_OnMsg( int inWhat, Object inObj, int inArg1, int inArg2 );
	}
	private final Handler	_mHandler;

	public JMMMessage( final JMMMessageListen inListen ){
		// Bound to the main looper rather than the caller's, so the listener runs on the main
		// thread whichever thread sends.
		_mHandler = new Handler( Looper.getMainLooper() ){
			@Override
			public void handleMessage( Message inMsg ){
				inListen.JMMMessageListen_OnMsg( inMsg.what, inMsg.obj, inMsg.arg1, inMsg.arg2 );
			}
		};
	}
	public void SendMessage( int inWhat ){
		// Only the code travels; the listener gets a null object and zero arguments.
		_mHandler.sendEmptyMessage( inWhat );
	}
}
