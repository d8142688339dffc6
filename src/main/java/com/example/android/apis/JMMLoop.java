package com.example.android.apis;

/**
 * A loop thread that runs until EndLoop ends it.
 */
public class JMMLoop extends Thread {
	private volatile boolean	_mIsRun = true;

	@Override
	public void run(){
		while( _mIsRun ){
			try{
				Thread.sleep( 10 );
			}catch( InterruptedException e ){
			}
		}
	}
	public void EndLoop(){
		_mIsRun = false;
		// The interrupt only cuts the 10 ms sleep short; the flag is what ends the loop.
		interrupt();
	}
}
