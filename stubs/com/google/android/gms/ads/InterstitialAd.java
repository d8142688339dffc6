/*
 * Stand-in for the ad service's InterstitialAd: the ad service is not rebuilt here. loadAd marks
 * the ad loaded, and show opens and closes it at once through its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String _mAdUnitId;
	private AdListener _mListener;
	private boolean _mIsLoaded = false;

	public InterstitialAd(Context inContext){
	}

	public void setAdUnitId(String inAdUnitId){
		_mAdUnitId = inAdUnitId;
	}

	public void setAdListener(AdListener inListener){
		_mListener = inListener;
	}

	public void loadAd(AdRequest inRequest){
		_mIsLoaded = true;
		if(null != _mListener)
			_mListener.onAdLoaded();
	}

	public boolean isLoaded(){
		return _mIsLoaded;
	}

	public void show(){
		if(!_mIsLoaded)
			return;
		_mIsLoaded = false;
		AdListener listener = _mListener;
		if(null != listener){
			listener.onAdOpened();
			// Real ads close when the user dismisses them.
			listener.onAdClosed();
		}
	}
}
