/*
 * Hashes text to MD5 hex with the JDK's MessageDigest; if the platform has no MD5 algorithm, it
 * returns an empty string.
 */
package com.example.android.apis;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JMMMd5 {
	/**
	 * MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String Md5( String inText ){
		try{
			byte[]	tDigest = MessageDigest.getInstance( "MD5" ).digest( inText.getBytes( StandardCharsets.UTF_8 ) );
			StringBuilder	tHex = new StringBuilder();
			for( byte b : tDigest ){
				// Masking with 0xff turns the byte -1 into 255, which prints as ff.
				tHex.append( String.format( "%02x", b & 0xff ) );
			}
			return tHex.toString();
		}catch( NoSuchAlgorithmException e ){
			return "";
		}
	}
}
