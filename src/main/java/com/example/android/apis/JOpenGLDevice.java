/*
 * Draws 2D coloured and textured quads with the OpenGL ES 1.x fixed pipeline in back-buffer pixel
 * coordinates, while the viewport spans the real view, so the picture is stretched to fit. Begin2D
 * sets up the projection, blending and client arrays that FillColor and DrawTexture rely on, and
 * End2D turns the arrays off again. Both drawing paths build their geometry in one shared vertex
 * buffer through mQuad, and DrawTexture takes its colour either from the call or from the stored
 * factor.
 */
package com.example.android.apis;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGL ES 1.x drawing on a back buffer of fixed size that is stretched over the view.
 */
public class JOpenGLDevice {
	private final int	_mBackW, _mBackH;
	private int	_mViewW, _mViewH;
	private final JOpenGLTextureBuffer	_mTextureBuffer = new JOpenGLTextureBuffer( this );
	private final FloatBuffer	_mVertex = mFloatBuffer();
	private final FloatBuffer	_mUV = mFloatBuffer();
	/**
	 * Opaque white, so images drawn with the factor keep their own colours until SRSTFactor
	 * changes it.
	 */
	private int	_mFactor = 0xffffffff;
	private boolean	_mIsColorPoint = true;

	JOpenGLDevice( int inBackW, int inBackH ){
		_mBackW = inBackW;
		_mBackH = inBackH;
		_mViewW = inBackW;
		_mViewH = inBackH;
	}
	private static FloatBuffer mFloatBuffer(){
		// Eight floats of four bytes each, enough for the four 2D corners of one quad; GL pointer
		// calls need direct buffers in native byte order.
		return ByteBuffer.allocateDirect( 8*4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
	}
	void SetViewSize( int inW, int inH ){
		_mViewW = inW;
		_mViewH = inH;
		GLES10.glViewport( 0, 0, inW, inH );
	}
	/**
	 * The stretch from back buffer to view; for example, a 1600-wide view over an 800-wide back
	 * buffer gives 2.0.
	 */
	public float BackToViewScaleW(){
		return _mViewW/(float)_mBackW;
	}
	public float BackToViewScaleH(){
		return _mViewH/(float)_mBackH;
	}
	public JOpenGLTextureBuffer GetTextureBuffer(){
		return _mTextureBuffer;
	}
	public void Clear(){
		GLES10.glClearColor( 0, 0, 0, 1 );
		GLES10.glClear( GLES10.GL_COLOR_BUFFER_BIT );
	}
	/**
	 * Pixels of the back buffer, y down, with alpha blending.
	 */
	public void Begin2D(){
		GLES10.glMatrixMode( GLES10.GL_PROJECTION );
		GLES10.glLoadIdentity();
		// Passing the back height as bottom and 0 as top flips the y axis, so y grows downward as
		// in screen pixels.
		GLES10.glOrthof( 0, _mBackW, _mBackH, 0, -1, 1 );
		GLES10.glMatrixMode( GLES10.GL_MODELVIEW );
		GLES10.glLoadIdentity();
		GLES10.glDisable( GLES10.GL_DEPTH_TEST );
		GLES10.glEnable( GLES10.GL_BLEND );
		// Standard alpha blending: each drawn pixel is mixed with what lies under it by its alpha.
		GLES10.glBlendFunc( GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA );
		GLES10.glEnableClientState( GLES10.GL_VERTEX_ARRAY );
		GLES10.glEnableClientState( GLES10.GL_TEXTURE_COORD_ARRAY );
	}
	public void End2D(){
		GLES10.glDisableClientState( GLES10.GL_TEXTURE_COORD_ARRAY );
		GLES10.glDisableClientState( GLES10.GL_VERTEX_ARRAY );
	}
	/**
	 * GLSurfaceView swaps the buffers when the frame returns.
	 */
	public void Present(){
		GLES10.glFlush();
	}
	public void FillColor( int inARGB ){
		FillColor( 0, 0, _mBackW, _mBackH, inARGB );
	}
	public void FillColor( float inX, float inY, float inW, float inH, int inARGB ){
		GLES10.glDisable( GLES10.GL_TEXTURE_2D );
		mColor( inARGB );
		mQuad( inX, inY, inW, inH );
	}
	/**
	 * The colour images are drawn with while ColorPoint is disabled.
	 */
	public void SRSTFactor( int inARGB ){
		_mFactor = inARGB;
	}
	public void DisableColorPoint(){
		_mIsColorPoint = false;
	}
	public void EnableColorPoint(){
		_mIsColorPoint = true;
	}
	/**
	 * One textured quad, turned by inDegrees about its centre.
	 */
	void DrawTexture( int inTexture, float inX, float inY, float inW, float inH,
			float inU0, float inU1, float inDegrees, int inARGB ){
		GLES10.glEnable( GLES10.GL_TEXTURE_2D );
		GLES10.glBindTexture( GLES10.GL_TEXTURE_2D, inTexture );
		// While ColorPoint is disabled, every image takes the SRSTFactor colour and the colour
		// passed in is ignored.
		mColor( _mIsColorPoint ? inARGB : _mFactor );
		_mUV.clear();
		// u spans only this frame's slice of the texture, while v always covers its full height.
		_mUV.put( new float[]{ inU0, 0, inU1, 0, inU0, 1, inU1, 1 } ).position( 0 );
		GLES10.glTexCoordPointer( 2, GLES10.GL_FLOAT, 0, _mUV );
		GLES10.glPushMatrix();
		// Moves the origin to the quad's centre before rotating and draws the quad around that
		// origin, so the turn happens in place; push and pop keep the change local.
		GLES10.glTranslatef( inX + inW/2, inY + inH/2, 0 );
		GLES10.glRotatef( inDegrees, 0, 0, 1 );
		mQuad( -inW/2, -inH/2, inW, inH );
		GLES10.glPopMatrix();
	}
	private void mColor( int inARGB ){
		// Unpacks ARGB into 0..1 floats; for example, 0x80FF0000 gives red 1, green 0, blue 0 and
		// alpha 128/255. The unsigned shift keeps alpha positive.
		GLES10.glColor4f( ( ( inARGB >> 16 ) & 0xff )/255.0f, ( ( inARGB >> 8 ) & 0xff )/255.0f,
				( inARGB & 0xff )/255.0f, ( ( inARGB >>> 24 ) & 0xff )/255.0f );
	}
	private void mQuad( float inX, float inY, float inW, float inH ){
		_mVertex.clear();
		// Corners go top-left, top-right, bottom-left, bottom-right, the order a four-vertex
		// triangle strip needs to cover a rectangle.
		_mVertex.put( new float[]{ inX, inY, inX + inW, inY, inX, inY + inH, inX + inW, inY + inH } ).position( 0 );
		GLES10.glVertexPointer( 2, GLES10.GL_FLOAT, 0, _mVertex );
		GLES10.glDrawArrays( GLES10.GL_TRIANGLE_STRIP, 0, 4 );
	}
}
