/*
 * Shows a banner ad inside a caller-supplied LinearLayout and can also show a backing view behind
 * it. Start creates the AdView and the AdRequest only when they are missing, then attaches the
 * view and loads the ad. End hides the layout and views, destroys the ad view, and sets a flag
 * that blocks Start. ResetShow clears that flag and calls Start again, so End and ResetShow must
 * alternate to hide and reshow the banner.
 */
package com.example.android.apis;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class JMMAdMob {
	/**
	 * Hex device identifiers that a caller can pass to Start or ResetShow, so that requests built
	 * from them add these devices as test devices.
	 */
	public static final String[]	ADMOB_TEST_DEVICE_ID = {
			"84533276EDD5A5DB8D5672FFF58247BF",
			"011DE1CB37576950809797EC3DB72560",
			"3F61BCC43F17A4FAC156B6622C129EBC",
		};
	public static final int	SIZE_SMART_BANNER = 0;
	public static final int	SIZE_BANNER = 1;

	private final LinearLayout	_mLayout;
	private final View	_mBackView;
	private final String	_mNameId;
	private AdView	_mAdView = null;
	private AdRequest	_mAdRequest = null;
	private final JMMAdMobListen	_mListen;
	private boolean	_mIsEnded = false;
	private final Activity	_mActivity;
	private AdSize	_mAdSize = AdSize.BANNER;

	public static interface JMMAdMobListen{
		public boolean	JMMAdMobListen_OnEnd();
	}

	/**
	 * With a null layout, Start does nothing and End only sets the ended flag and runs the garbage
	 * collector.
	 */
	public JMMAdMob(){
		_mActivity = null;
		_mLayout = null;
		_mBackView = null;
		_mNameId = null;
		_mListen = null;
	}
	public JMMAdMob( Activity inActivity, JMMAdMobListen inListen, LinearLayout inLayout, View inBackView, String inAdMobNameID ){
		_mActivity = inActivity;
		_mLayout = inLayout;
		_mBackView = inBackView;
		_mNameId = inAdMobNameID;
		_mListen = inListen;
	}
	/**
	 * Any value other than the two constants leaves the size unchanged. The size is read only when
	 * a new AdView is built, so a change made after Start takes effect only after End has dropped
	 * the view.
	 */
	public void SetAdSize( int inSize ){
		if( SIZE_BANNER == inSize ){
			_mAdSize = AdSize.BANNER;
		}else if( SIZE_SMART_BANNER == inSize ){
			_mAdSize = AdSize.SMART_BANNER;
		}
	}
	public void StartNoAds(){
		Start( null );
	}
	public void Start( String[] inTestDeviceId ){
		// removeAllViews detaches the cached AdView before it is added again, because a view can
		// have only one parent.
		if( false == _mIsEnded && null != _mLayout ){
			_mLayout.removeAllViews();
			_mLayout.setVisibility(View.VISIBLE);
			if( null != _mBackView ){
				_mBackView.setVisibility(View.VISIBLE);
			}

			if( null == _mAdView ){
				_mAdView = new AdView( _mActivity );
				_mAdView.setAdUnitId( _mNameId );
				_mAdView.setAdSize( _mAdSize );
			}
			_mLayout.addView(_mAdView);
			// The request is built once and then reused, so test IDs passed to later Start calls
			// are ignored until End clears it.
			if( null == _mAdRequest ){
				AdRequest.Builder	tBuild = new AdRequest.Builder();
				if( null != inTestDeviceId ){
					for( String tDeviceID : inTestDeviceId ){
						tBuild = tBuild.addTestDevice( tDeviceID );
					}
				}
				_mAdRequest = tBuild.build();
			}
			_mAdView.loadAd(_mAdRequest);
		}
	}
	public void End(){
		if( null != _mLayout ){
			_mLayout.removeAllViews();
			_mLayout.setVisibility(View.GONE);
		}
		if( null != _mAdView ){
			_mAdView.setVisibility(View.GONE);
		}
		if( null != _mBackView ){
			_mBackView.setVisibility(View.GONE);
		}
		// Start refuses to run until ResetShow sets it back to false.
		_mIsEnded = true;

		// Destroying the view and dropping both objects makes the next Start build a fresh view with
		// the current size and test devices.
		_mAdRequest = null;
		if( null != _mAdView ){
			_mAdView.destroy();
		}
		_mAdView = null;

		System.gc();
	}
	/**
	 * @return true once End() has hidden the ad
	 */
	public boolean IsEnded(){
		return _mIsEnded;
	}
	/**
	 * Clears the ended state and shows the ad again
	 */
	public void ResetShow( String[] inTestDeviceId ){
		_mIsEnded = false;
		Start( inTestDeviceId );
	}

	public LinearLayout GetLayout(){
		return _mLayout;
	}
}
