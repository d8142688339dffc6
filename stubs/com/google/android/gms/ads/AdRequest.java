/*
 * Stand-in for the ad service's AdRequest: the ad service is not rebuilt here. It only collects
 * the test device ids that the game's code hands it.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	private final List<String> _mTestDevice;

	private AdRequest(List<String> inTestDevice){
		_mTestDevice = inTestDevice;
	}

	public static class Builder {
		private final List<String> _mTestDevice = new ArrayList<String>();

		public Builder addTestDevice(String inDeviceId){
			_mTestDevice.add(inDeviceId);
			return this;
		}

		public AdRequest build(){
			return new AdRequest(new ArrayList<String>(_mTestDevice));
		}
	}
}
