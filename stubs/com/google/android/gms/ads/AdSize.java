/*
 * Stand-in for the ad service's AdSize: the ad service is not rebuilt here; a size is its width
 * and height in dp (-1 for the full width of a smart banner).
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	private final int _mWidth;
	private final int _mHeight;

	public AdSize(int inWidth, int inHeight){
		_mWidth = inWidth;
		_mHeight = inHeight;
	}
}
