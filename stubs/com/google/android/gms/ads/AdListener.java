/*
 * Stand-in for the ad service's AdListener: the ad service is not rebuilt here. The callbacks do
 * nothing unless the game overrides them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdOpened(){
	}

	public void onAdClosed(){
	}

	public void onAdLoaded(){
	}

	public void onAdFailedToLoad(int inErrorCode){
	}
}
