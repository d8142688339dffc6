/*
 * Loads full-screen interstitial ads for one ad unit key and shows one at most every so many
 * calls. The constructor and Show create the ad and start a load only when the key is non-empty.
 * Show displays a loaded ad, subject to a skip counter, and then creates and loads a new instance.
 * The listener is attached just before showing, so closing the shown ad starts another load.
 */
package com.example.android.apis;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class JMMAdMobInterstitial{
	private final Activity	_mActivity;
	private final String	_mIKey;
	private final String[]	_mTestDevice;
	private InterstitialAd _mInterstitial;
	private int _mShowCount = 0;
	private final AdListener _mListen = new AdListener() {
		@Override
		public void onAdOpened() {
		}

		@Override
		public void onAdClosed() {
			// new one
			mRequestNewInterstitial();
		}
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
		}
		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
		}
	};
	
	public JMMAdMobInterstitial( Activity inActivity, String inIKey, String[] inTestDevice ){
		_mTestDevice = inTestDevice;
		_mActivity = inActivity;
		_mIKey = inIKey;
		
		mCreateIAds();
	}
	private void mCreateIAds(){
		if( false == JMM.strIsEmpty( _mIKey ) ){
			// Create an interstitial ad with an ad unit ID.
			_mInterstitial = new InterstitialAd( _mActivity );
			_mInterstitial.setAdUnitId( _mIKey );
			
			mRequestNewInterstitial();
		}
	}
	
	@Override
	public void finalize(){
		if( null != _mInterstitial ){
			_mInterstitial.setAdListener( null );
		}
	}
	
	public void Close(){
		if( null != _mInterstitial ){
			_mInterstitial.setAdListener( null );
		}
	}
	
	/**
	 * @param inPassCount:間隔幾次
	 */
	public void Show( int inPassCount ){
		if( null == _mInterstitial ){
			mCreateIAds();
		}else{
			if( _mInterstitial.isLoaded() ){
				// Worked example with inPassCount 2. Call 1 finds the count at 0, sets it to 2 and
				// shows. Calls 2 and 3 lower it to 0 and return. Call 4 shows again. The counter
				// moves only while an ad is loaded. A value of zero or less shows on every call.
				if( inPassCount > 0 ){
					if( _mShowCount > 0 ){
						--_mShowCount;
						return;
					}else{
						_mShowCount = inPassCount;
					}
				}
				_mInterstitial.setAdListener( _mListen );
				Toast.makeText( _mActivity, "Show Ads...", Toast.LENGTH_SHORT ).show();
				_mInterstitial.show();
				// Replaces the shown ad with a new instance and starts that instance's load at
				// once.
				mCreateIAds();
			}
		}
	}
	private void mRequestNewInterstitial() {
		AdRequest.Builder	tBuild = new AdRequest.Builder();
        if( null != _mTestDevice ){
			for( String tDeviceID : _mTestDevice ){
				tBuild = tBuild.addTestDevice( tDeviceID );
			}
		}
		// The listener is removed before each load and attached again only in Show.
		_mInterstitial.setAdListener( null );
		_mInterstitial.loadAd( tBuild.build() );
	}
}
