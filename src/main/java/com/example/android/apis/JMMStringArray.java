package com.example.android.apis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Lines of a text table; the first tab-separated field of a line is its name.
 */
public class JMMStringArray {
	private final ArrayList<String>	_mLine = new ArrayList<String>();

	/**
	 * Loading appends to the lines already held; call RemoveAll first to replace the table.
	 */
	public void LoadCSVBig5( InputStream inStream ){
		mLoad( inStream, "Big5" );
	}
	public void LoadUTF16CSV( InputStream inStream ){
		// "UTF-16" picks the byte order from a byte-order mark, and reads big-endian when there is
		// none.
		mLoad( inStream, "UTF-16" );
	}
	/**
	 * Keeps every non-empty line; a null stream loads nothing.
	 */
	private void mLoad( InputStream inStream, String inCharset ){
		if( null == inStream ){
			return;
		}
		try{
			// Closing the reader also closes inStream.
			BufferedReader tReader = new BufferedReader( new InputStreamReader( inStream, inCharset ) );
			try{
				String tLine;
				while( null != ( tLine = tReader.readLine() ) ){
					// Empty lines are dropped, so they never match a name.
					if( tLine.length() > 0 ){
						_mLine.add( tLine );
					}
				}
			}finally{
				tReader.close();
			}
		}catch( IOException e ){
		}
	}
	/**
	 * The first line whose first field is inName, or null.
	 */
	public String FindEx( String inName ){
		for( String tLine : _mLine ){
			// The tab keeps "AB" from matching a line named "ABC". Lines keep file order, so the
			// first of two equal names wins.
			if( tLine.equals( inName ) || tLine.startsWith( inName + "\t" ) ){
				return tLine;
			}
		}
		return null;
	}
	public void RemoveAll(){
		_mLine.clear();
	}
}
