/*
 * Gathers touch and key input for a frame loop and paces that loop. The input callbacks write
 * pending "Base" button flags, scaled positions, movement deltas and a direction code. Run is
 * called once per frame: it sleeps to enforce a minimum frame time, clamps the measured time, and
 * copies the pending flags into the per-frame button states. The down and up edges therefore stay
 * visible for one Run. The lock offsets, time scaling and FPS counter read the position and frame
 * time that these methods produce.
 */
package com.example.android.apis;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class JMMUI {
	public static interface JMMUICallback{
		public void	JMMUI_OnKeyUp( int inWhat, int inId );
		public void	JMMUI_OnTouch( JMMUI inView, int inId );
	};
	public final static int	TAP_NULL = 0;
	public final static int	TAP_SINGLE = 1;
	public final static int	TAP_DOUBLE = 2;
	private JMMUICallback	_mCallback = null;
	private int	_mCallbackId = 0;

	public boolean _mIsClicked = false;
	/**
	 * Both readers clear the click flag. NoClicked returns true when no input has set the flag
	 * since the last read.
	 */
	public boolean NoClicked(){
		boolean	isTemp = !_mIsClicked;
		_mIsClicked = false;
		return isTemp;
	}
	public boolean Clicked(){
		boolean	isTemp = _mIsClicked;
		_mIsClicked = false;
		return isTemp;
	}
	public void	SetStop(){
		_mRunTime = 0;
		_mBN0 = false;
		_mBN0Up = false;
		_mBN0Down = false;
	}
	public void BNFalse(){
		_mBN0 = false;
		_mBN0Up = false;
		_mBN0Down = false;
	}
	public void SetClicked( boolean inIsClicked ){
		_mIsClicked = inIsClicked;
	}
	public void SetClicked(){
		_mIsClicked = true;
	}
	private float	_mX = 0, _mY = 0;
	private float	_mLockX = 0, _mLockY = 0;
	private int		_mLockId = -1;
	private float	_mMX = 0, _mMY = 0;
	private boolean _mBN0 = false;
	private boolean _mBN0Base = false;
	private boolean _mBN0Down = false;
	private boolean _mBN0DownBase = false;
	private boolean _mBN0Up = false;
	private boolean _mBN0UpBase = false;
	private int	_mNews = 0;
	private long	_mLastTime = 0, _mRunTime = 0, _mRunTimeMax = 80, _mRunTimeMin = 10;
	
	private float _mBackToViewScaleX = 1, _mBackToViewScaleY = 1;
	
	/**
	 * The factors are reciprocals, so touch coordinates are divided by the given size. For
	 * example, a width of 480 maps x = 240 to 0.5. A zero argument gives an infinite factor.
	 */
	public void SetBackToViewScale( float inBackWidth, float inBackHeight ){
		_mBackToViewScaleX = 1/inBackWidth;
		_mBackToViewScaleY = 1/inBackHeight;
	}
	
	public void SetCallback( JMMUI.JMMUICallback inCallback, int inId ){
		_mCallbackId = inId;
		_mCallback = inCallback;
	}
	private int _mTouchEventId = 0;
	public int  GetTouchEventId(){
		return _mTouchEventId;
	}
	public boolean GetTouchEventUP(){
		return MotionEvent.ACTION_UP == _mTouchEventId;
	}
	public void OnTouchEvent( MotionEvent inEvent ) {
		int	tEventId = inEvent.getAction();
		float	tBackX = _mX;
		float	tBackY = _mY;
		//尺寸縮放轉換
		_mX = inEvent.getX() * _mBackToViewScaleX;
		_mY = inEvent.getY() * _mBackToViewScaleY;
		
		// The movement delta is reset on every event and set only by MOVE, as the change from the
		// previous scaled position. For example, moving from 0.40 to 0.45 gives MX = 0.05.
		_mMX = 0;
		_mMY = 0;
		_mTouchEventId = tEventId;
			switch( tEventId ){
			case MotionEvent.ACTION_DOWN:
				// DOWN queues both "held" and a down edge. UP clears "held" and queues an up edge.
				// Run turns the queued edges into one-frame states.
				_mBN0Base = true;
				_mBN0UpBase = false;
				_mBN0DownBase = true;
				break;
			case MotionEvent.ACTION_UP:
				_mBN0Base = false;
				_mBN0UpBase = true;
				break;
			case MotionEvent.ACTION_MOVE:
				_mMX = _mX - tBackX;
				_mMY = _mY - tBackY;
				break;
			}
			if( null != _mCallback ){
				_mCallback.JMMUI_OnTouch( this, _mCallbackId );
			}
		SetClicked();
	}
	public void OnKeyDown( int keyCode, KeyEvent event){
		switch( keyCode ){
		// The number keys map to the direction codes 1, 3, 5 and 7. Key 5 sets "held" without a
		// down edge, and any other key clears the direction.
		case KeyEvent.KEYCODE_5://ok
			_mBN0Base = true;
			break;
		case KeyEvent.KEYCODE_1://up
			_mNews = 1;
			break;
		case KeyEvent.KEYCODE_6://right
			_mNews = 3;
			break;
		case KeyEvent.KEYCODE_8://down
			_mNews = 5;
			break;
		case KeyEvent.KEYCODE_4://left
			_mNews = 7;
			break;
		default:
			_mNews = 0;
			break;
		}
		SetClicked();
	}
	public void OnKeyUp(int keyCode, KeyEvent event){
			// Any key release clears the direction and "held", whichever key it was.
			_mNews = 0;
			_mBN0Base = false;
			if( null != _mCallback ){
				_mCallback.JMMUI_OnKeyUp( keyCode, _mCallbackId );
			}
		SetClicked();
	}
	public boolean BN0Ing(){
		return _mBN0;
	}
	public boolean BN0IngUp(){
		return ( _mBN0 | _mBN0Up );
	}
	public boolean BN0Down(){
		return _mBN0Down;
	}
	public boolean BN0Up(){
		return _mBN0Up;
	}
	public void Run(){
		final long	tNowTime = System.currentTimeMillis();
		_mRunTime = tNowTime - _mLastTime;
		_mLastTime = tNowTime;
		try {
			// With the defaults min 10 and max 80: a gap of 4 ms sleeps 6 ms and reports 10, and a
			// gap of 200 ms reports 80. The very first call measures from 0, so it reports 80.
			if( _mRunTime < _mRunTimeMin ){
				Thread.sleep( _mRunTimeMin-_mRunTime );
				_mRunTime = _mRunTimeMin;
			}else{
				if( _mRunTime > _mRunTimeMax ){
					_mRunTime = _mRunTimeMax;
				}
				Thread.sleep(0);
			}
		} catch (InterruptedException e) {
		}
		// The edges are consumed, so each one is seen for exactly one frame, while "held" follows
		// the latest pending state.
		_mBN0Up = _mBN0UpBase;
		_mBN0UpBase = false;
		_mBN0 = _mBN0Base;
		_mBN0Down = _mBN0DownBase;
		_mBN0DownBase = false;
		
		// The time is taken again after the sleep, so the next frame measures only the time spent
		// between Run calls.
		_mLastTime = System.currentTimeMillis();
	}
	public int GetRunTimeMin(){
		return (int)_mRunTimeMin;
	}
	public void SetRunTimeMin( int inMin ){
		_mRunTimeMin = inMin;
	}
	public void SetRunTimeRange( long inMax, long inMin ){
		_mRunTimeMax = inMax;
		_mRunTimeMin = inMin;
	}
	public void LockPos( int inLockId ){
		_mLockX = _mX;
		_mLockY = _mY;
		_mLockId = inLockId;
	}
	public void LockPos(){
		_mLockX = _mX;
		_mLockY = _mY;
	}
	public int GetLockId(){
		return _mLockId;
	}
	public void UnlockPos(){
		_mLockId = -1;
	}
	
	public float LockX(){
		return _mX-_mLockX;
	}
	
	public float LockY(){
		return _mY-_mLockY;
	}
	public int LockXi(){
		return (int)(_mX-_mLockX);
	}
	public int LockYi(){
		return (int)(_mY-_mLockY);
	}
	/**
	 * Dead zone: with inUnlock = 10, offsets of 25, -12 and 7 give 15, -2 and 0.
	 */
	public int LockYi( int inUnlock ){
		int	tDiff = (int)(_mY-_mLockY);
		
		if( tDiff >= inUnlock ){
			return tDiff-inUnlock;
		}else if( tDiff <= -inUnlock ){
			return tDiff+inUnlock;
		}
		return 0;
	}
	public int LockXi( int inUnlock ){
		int	tDiff = (int)(_mX-_mLockX);
		
		if( tDiff >= inUnlock ){
			return tDiff-inUnlock;
		}else if( tDiff <= -inUnlock ){
			return tDiff+inUnlock;
		}
		return 0;
	}
	public float MX(){
		return _mMX;
	}
	public float MY(){
		return _mMY;
	}
	public void InitMove(){
		_mMX = 0;
		_mMY = 0;
	}
	public void SpeedUpTime( float inSpeedUp ){
		// Adds a truncated fraction of the frame time, so 80 ms with 0.5 becomes 120 ms.
		_mRunTime += (int)( _mRunTime*inSpeedUp );
	}
	public long Timel(){
		return _mRunTime;
	}
	public float Timef(){
		return _mRunTime;
	}
	public int Timei(){
		return (int)_mRunTime;
	}
	public float fX(){
		return _mX;
	}
	public float fY(){
		return  _mY;
	}
	public int iX(){
		return (int)_mX;
	}
	public int iY(){
		return (int)_mY;
	}
	public int X(){
		return (int)_mX;
	}
	public int Y(){
		return (int)_mY;
	}
	public int News(){
		return _mNews;
	}
	public int _mFPSTime = 0;
	public int _mFPSCount = 0;
	/**
	 * Returns the frame count once a full second of frame time has built up and carries over the
	 * excess. For example, 13 frames of 80 ms total 1040 ms, so it returns 13 and keeps 40.
	 * Otherwise it returns 0.
	 */
	public int RunFPS(){
		_mFPSTime += _mRunTime;
		++_mFPSCount;
		if( _mFPSTime < 1000 ){
			return 0;
		}else{
			int	tCount = _mFPSCount;
			_mFPSCount = 0;
			_mFPSTime = _mFPSTime - 1000;
			return tCount;
		}
	}
	//=========================
	//Tap Dup Event
	//=========================
	private int	_mTapEvent = TAP_NULL;
	public void SetTapDouble(){
		_mTapEvent = TAP_DOUBLE;
	}
	public void SetTapSingle(){
		_mTapEvent = TAP_SINGLE;
	}
	/**
	 * Returns the last tap type and then resets to TAP_NULL, so each tap is reported once.
	 */
	public int	GetTapEvent(){
		final int	tTempEvent = _mTapEvent;
		_mTapEvent = TAP_NULL;
		return tTempEvent;
	}
}
