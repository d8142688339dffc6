/*
 * Stand-in for the ad service's banner AdView: the ad service is not rebuilt here. It is an empty
 * view that keeps its unit id and size and counts the requests it was given.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String _mAdUnitId;
	private AdSize _mAdSize;
	private AdRequest _mRequest;

	public AdView(Context inContext){
		super(inContext);
	}

	public void setAdUnitId(String inAdUnitId){
		_mAdUnitId = inAdUnitId;
	}

	public void setAdSize(AdSize inAdSize){
		_mAdSize = inAdSize;
	}

	/**
	 * Fetches nothing, unlike the real banner.
	 */
	public void loadAd(AdRequest inRequest){
		_mRequest = inRequest;
	}

	public void destroy(){
		_mRequest = null;
	}
}
