/*
 * Keeps a list of JMediaPlayer objects and passes Play, Pause and volume changes on to each of
 * them. A clip starts inside a packed asset: CreateByFFF copies it to a file under the temp
 * directory, opens a player on that file and adds the player to the list. Get then finds a player
 * by name, and RemoveAll closes every player and drops them all.
 */
package com.example.android.apis;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The players of one sound channel, sharing its volume.
 */
public class JMediaPlayerBuffer {
	private final ArrayList<JMediaPlayer>	_mPlayer = new ArrayList<JMediaPlayer>();
	/**
	 * Joined to the clip name with no separator, so a non-empty directory needs its trailing
	 * slash.
	 */
	private String	_mTempDirectory = "";
	private float	_mVolume = 1.0f;

	public void SetTempDirectory( String inDirectory ){
		_mTempDirectory = inDirectory;
	}
	public float GetVolume(){
		return _mVolume;
	}
	public void SetVolume( float inVolume ){
		_mVolume = inVolume;
		for( JMediaPlayer tPlayer : _mPlayer ){
			tPlayer.SetVolume( inVolume );
		}
	}
	public void Play(){
		for( JMediaPlayer tPlayer : _mPlayer ){
			tPlayer.Play();
		}
	}
	public void Pause(){
		for( JMediaPlayer tPlayer : _mPlayer ){
			tPlayer.Pause();
		}
	}
	public void RemoveAll(){
		for( JMediaPlayer tPlayer : _mPlayer ){
			tPlayer.Close();
		}
		_mPlayer.clear();
	}
	public JMediaPlayer Get( String inName ){
		for( JMediaPlayer tPlayer : _mPlayer ){
			if( tPlayer.Check( inName ) ){
				return tPlayer;
			}
		}
		return null;
	}
	/**
	 * Copies the clip at inSeek of the packed file (a 4-byte big-endian length, then its bytes)
	 * into the temp directory and opens it; null when it does not open.
	 */
	public JMediaPlayer CreateByFFF( AssetManager inAsset, String inFFFName, String inName, int inSeek ){
		String	tPath = _mTempDirectory + inName;
		try{
			DataInputStream	tIn = new DataInputStream( inAsset.open( inFFFName ) );
			try{
				tIn.skipBytes( inSeek );
				// readInt reads four bytes as a big-endian length, so 00 00 10 00 sizes a
				// 4096-byte clip.
				byte[]	tClip = new byte[tIn.readInt()];
				tIn.readFully( tClip );
				FileOutputStream	tOut = new FileOutputStream( tPath );
				try{
					tOut.write( tClip );
				}finally{
					tOut.close();
				}
			}finally{
				tIn.close();
			}
		}catch( IOException e ){
			return null;
		}
		JMediaPlayer	tPlayer = new JMediaPlayer( null, tPath, inName );
		if( false == tPlayer.IsOpen() ){
			return null;
		}
		// A new player starts at the volume that SetVolume last stored, not at full volume.
		tPlayer.SetVolume( _mVolume );
		_mPlayer.add( tPlayer );
		return tPlayer;
	}
}
