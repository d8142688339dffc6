/*
 * Acts as its own GLSurfaceView renderer: it builds a JOpenGLDevice of the given back-buffer size
 * and forwards each render-thread event to the game's Callback.
 */
package com.example.android.apis;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view: its render thread calls the game's Callback once the surface exists, when it
 * changes size, once a frame, and when the surface ends.
 */
public class JOpenGLSurfaceViewEX extends GLSurfaceView implements GLSurfaceView.Renderer {
	public static interface Callback{
		public boolean GLViewCreate();
		public boolean GLViewSurfaceChanged( int inW, int inH );
		public boolean GLViewRun();
		public boolean GLViewFinish();
	}
	private final Callback	_mCallback;
	private final JOpenGLDevice	_mDevice;

	public JOpenGLSurfaceViewEX( Context inContext, Callback inCallback, int inBackW, int inBackH, boolean inIsTranslucent ){
		super( inContext );
		_mCallback = inCallback;
		_mDevice = new JOpenGLDevice( inBackW, inBackH );
		if( inIsTranslucent ){
			// RGBA at 8 bits each with a 16-bit depth buffer and no stencil, so the surface has
			// alpha to show through.
			setEGLConfigChooser( 8, 8, 8, 8, 16, 0 );
			getHolder().setFormat( PixelFormat.TRANSLUCENT );
		}
		// Must come after setEGLConfigChooser, because GLSurfaceView rejects a chooser once a
		// renderer is set.
		setRenderer( this );
	}
	public JOpenGLDevice GetDevice(){
		return _mDevice;
	}
	@Override
	public void onSurfaceCreated( GL10 gl, EGLConfig config ){
		_mCallback.GLViewCreate();
	}
	@Override
	public void onSurfaceChanged( GL10 gl, int inW, int inH ){
		// The viewport and scale are updated before the callback, so the game already sees the new
		// view size.
		_mDevice.SetViewSize( inW, inH );
		_mCallback.GLViewSurfaceChanged( inW, inH );
	}
	@Override
	public void onDrawFrame( GL10 gl ){
		_mCallback.GLViewRun();
	}
	@Override
	public void surfaceDestroyed( SurfaceHolder inHolder ){
		// Runs before the superclass tears the surface down, so the game still gets its finish
		// call first.
		_mCallback.GLViewFinish();
		super.surfaceDestroyed( inHolder );
	}
}
