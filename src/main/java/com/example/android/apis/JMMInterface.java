package com.example.android.apis;

import java.io.InputStream;

/**
 * Interfaces that the engine hands to the game.
 */
public interface JMMInterface {
	/**
	 * Opens the files (assets) that images and tables are read from; null when there is none.
	 */
	public static interface IFile{
		/**
		 * Each call opens a new stream; JOpenGLTextureBuffer.Load closes the stream it gets.
		 */
		public InputStream IFile_OnOpen( String inFileName );
	}
}
