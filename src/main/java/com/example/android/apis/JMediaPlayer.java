/*
 * Wraps a MediaPlayer built from a raw resource, a file path or an asset, and keeps a name that
 * Check compares against. Every playback method does nothing while the player is null. The player
 * is null after Close, after a failed file or asset load, or when MediaPlayer.create returns null.
 */
package com.example.android.apis;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class JMediaPlayer {
	private MediaPlayer	_mMP = null;
	private String	_mName = null;

	public JMediaPlayer( Context inContext, int inResid ){
		// The name is the resource id written as decimal text, so Check must be given that text.
		_mName = String.valueOf( inResid );
		_mMP = MediaPlayer.create( inContext, inResid );
	}
	public JMediaPlayer( Context inContext, String inFile, String inFileName ){
		FileInputStream inputStream = null;
		try {
			File file = new File(inFile);
			inputStream = new FileInputStream(file);
			_mName = inFileName;
			_mMP = new MediaPlayer();
			FileDescriptor fd = inputStream.getFD();
			_mMP.setDataSource( fd );
			_mMP.prepare();
		} catch (IOException e) {
			// On failure, Close releases the player and clears the name, so IsOpen returns false.
			// The stream is still closed below, and a failure while closing it also closes the
			// player.
			Close();
		}

		if( inputStream != null ){
			try {
				// close the stream
				inputStream.close();
			} catch (IOException e) {
				Close();	
			}
		}
	}
	public JMediaPlayer( AssetManager inAsset, String inFileName ){
		AssetFileDescriptor afd = null;
		try {
			//convert to FileDescriptor  
            afd = inAsset.openFd(inFileName);   
            //set data source  
            _mMP = new MediaPlayer();
            _mMP.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );  
            // Closing the asset descriptor right after setDataSource returns is permitted, and it
            // happens before prepare.
            afd.close();
            _mMP.prepare();
            _mName = inFileName;
		} catch(Exception e){
			// The descriptor is closed and the player released; the name stays null.
			try {
				if( afd != null ){
					afd.close();
				}
			} catch (IOException e2) {
			}
			if( _mMP != null ){
				_mMP.release();
			}
			_mMP = null;
			e.printStackTrace();
		}
	}
	@Override
	public void finalize(){
		Close();
	}

	/******************************************
	 * Tool
	 ******************************************/
	//inName : name given when the player was created
	public boolean Check( String inName ){
		return _mName.equalsIgnoreCase(inName);
	}
	public void Play(){
		if( _mMP != null ){
			_mMP.start();
		}
	}
	public void SeekPlay( int inToSeek ){
		if( _mMP != null ){
			_mMP.seekTo( inToSeek );
			_mMP.start();
		}
	}
	/**
	 * Looping is set before a restart seeks to 0, and both happen before start.
	 */
	public void Play( boolean isRestart, boolean isLooping ){
		if( _mMP != null ){
			_mMP.setLooping( isLooping );
			if( isRestart ){
				_mMP.seekTo( 0 );
			}
			_mMP.start();
		}
	}
	public boolean IsOpen(){
		return (null!=_mMP);
	}
	public void Pause(){
		if( _mMP != null ){
			_mMP.pause();
		}	
	}
	public void Stop(){
		if( _mMP != null ){
			_mMP.stop();
		}
	}
	public void Close(){
		Stop();
		if( _mMP != null ){
			_mMP.release();
		}
		_mName = null;
		_mMP = null;
	}
	public void SetVolume( float inVolume ){
		if( _mMP != null ){
			_mMP.setVolume( inVolume, inVolume );
		}
	}
	public void SetLooping( boolean inIsLooping ){
		if( _mMP != null ){
			_mMP.setLooping(inIsLooping);
		}
	}
	public boolean IsStop(){
		// Returns true both when the player is closed and when it exists but is not playing, for
		// example when paused.
		if( null == _mMP || false == _mMP.isPlaying() ){
			return true;
		}
		return false;
	}
	public boolean IsPlaying(){
		if( null == _mMP ){
			return false;
		}
		return _mMP.isPlaying();
	}
}
