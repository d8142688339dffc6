/*
 * Turns image streams into GL texture names for the device it was built with, and can delete them
 * again. Load takes ownership of the stream it is given and closes it.
 */
package com.example.android.apis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the textures of one device from image files.
 */
public class JOpenGLTextureBuffer {
	private final JOpenGLDevice	_mDevice;

	JOpenGLTextureBuffer( JOpenGLDevice inDevice ){
		_mDevice = inDevice;
	}
	JOpenGLDevice GetDevice(){
		return _mDevice;
	}
	/**
	 * Reads the stream as a 16-bit bitmap into a new texture; -1 when it is no image.
	 */
	public int Load( InputStream inStream ){
		if( null == inStream ){
			return -1;
		}
		// Asks for 16-bit ARGB_4444 pixels, which halve the memory of 32-bit pixels but keep only
		// four bits per channel.
		BitmapFactory.Options	tOpt = new BitmapFactory.Options();
		tOpt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		Bitmap	tBitmap = BitmapFactory.decodeStream( inStream, null, tOpt );
		try{
			// The stream is closed whether or not decoding worked, so callers must not reuse it.
			inStream.close();
		}catch( IOException e ){
		}
		if( null == tBitmap ){
			return -1;
		}
		int[]	tId = new int[1];
		GLES10.glGenTextures( 1, tId, 0 );
		GLES10.glBindTexture( GLES10.GL_TEXTURE_2D, tId[0] );
		// Linear filtering with no mipmaps, because only level 0 is ever uploaded.
		GLES10.glTexParameterf( GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR );
		GLES10.glTexParameterf( GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR );
		GLES10.glTexParameterf( GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE );
		GLES10.glTexParameterf( GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE );
		GLUtils.texImage2D( GLES10.GL_TEXTURE_2D, 0, tBitmap, 0 );
		// texImage2D has already copied the pixels into GL, so the bitmap can be freed right away.
		tBitmap.recycle();
		return tId[0];
	}
	public void Free( int inTexture ){
		GLES10.glDeleteTextures( 1, new int[]{ inTexture }, 0 );
	}
}
