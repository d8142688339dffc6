package com.example.android.apis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JMMTime {
	/**
	 * The time now, in a SimpleDateFormat pattern.
	 */
	public static String TIME( String inFormat ){
		// Locale.US keeps names and digits the same whatever language the device uses.
		return new SimpleDateFormat( inFormat, Locale.US ).format( new Date() );
	}
}
