package com.example.android.apis;

/**
 * One image of a texture, placed on the back buffer by its table line:
 * NAME, file, L, T, W, H (tab-separated). Positions given to Render are offsets from there.
 */
public class JOpenGLImage {
	private final JOpenGLDevice	_mDevice;
	private final int	_mTexture;
	private final float	_mU0, _mU1;
	private final int	_mL, _mT, _mW, _mH;

	JOpenGLImage( JOpenGLDevice inDevice, int inTexture, float inU0, float inU1, int[] inRect ){
		_mDevice = inDevice;
		_mTexture = inTexture;
		_mU0 = inU0;
		_mU1 = inU1;
		// inRect is L, T, W, H; the values are copied into fields.
		_mL = inRect[0];
		_mT = inRect[1];
		_mW = inRect[2];
		_mH = inRect[3];
	}
	/**
	 * The image named inName in the table, or null when the name or its file is missing.
	 */
	public static JOpenGLImage NewImage16( JOpenGLTextureBuffer inTexBuf, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName ){
		JOpenGLImage[]	tImage = NewFrames( inTexBuf, inCSV, inFile, inName, 1 );
		return ( null == tImage ) ? null : tImage[0];
	}
	/**
	 * inNum frames side by side in the file of one table line, each the size that the line gives.
	 */
	static JOpenGLImage[] NewFrames( JOpenGLTextureBuffer inTexBuf, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName, int inNum ){
		String	tLine = inCSV.FindEx( inName );
		if( null == tLine ){
			return null;
		}
		int[]	tRect = new int[4];
		// Fields 2 to 5 of the line; a missing field counts as 0.
		for( int i = 0; i < tRect.length; ++i ){
			String	tField = JMM.strchr16( tLine, i + 2, '\t' );
			tRect[i] = ( null == tField ) ? 0 : JMM.atoi( tField );
		}
		String	tFile = JMM.strchr16( tLine, 1, '\t' );
		// -1 covers a missing file name and an image that does not load.
		int	tTexture = ( null == tFile ) ? -1 : inTexBuf.Load( inFile.IFile_OnOpen( tFile ) );
		if( tTexture < 0 ){
			return null;
		}
		JOpenGLImage[]	tImage = new JOpenGLImage[inNum];
		for( int i = 0; i < inNum; ++i ){
			// Frames share one texture and split its width evenly: with 4 frames, frame 1 uses U
			// 0.25 to 0.5. They all share one rectangle too.
			tImage[i] = new JOpenGLImage( inTexBuf.GetDevice(), tTexture, i/(float)inNum, ( i + 1 )/(float)inNum, tRect );
		}
		return tImage;
	}
	public int L(){
		return _mL;
	}
	public int T(){
		return _mT;
	}
	public int R(){
		return _mL + _mW;
	}
	public int B(){
		return _mT + _mH;
	}
	public int W(){
		return _mW;
	}
	/**
	 * Centre.
	 */
	public int X(){
		// Integer halves: L 10 and W 5 give 12.
		return _mL + _mW/2;
	}
	public int Y(){
		return _mT + _mH/2;
	}
	public boolean HitTest( int inX, int inY ){
		// The right and bottom edges are outside: L 10, W 5 covers x 10 to 14.
		return inX >= _mL && inX < _mL + _mW && inY >= _mT && inY < _mT + _mH;
	}
	/**
	 * Squared distance from the centre.
	 */
	public int LengthSQ( int inX, int inY ){
		int	dx = inX - X();
		int	dy = inY - Y();
		// No root is taken; compare against a squared radius.
		return dx*dx + dy*dy;
	}
	public void Render(){
		Render( 0, 0 );
	}
	public void Render( float inX, float inY ){
		RenderColor( _mDevice, inX, inY, 0xffffffff );
	}
	public void RenderColor( JOpenGLDevice inDevice, float inX, float inY, int inARGB ){
		inDevice.DrawTexture( _mTexture, inX + _mL, inY + _mT, _mW, _mH, _mU0, _mU1, 0, inARGB );
	}
	public void RenderScale( float inX, float inY, float inSX, float inSY ){
		// The table position is scaled too, so the image grows from inX, inY rather than from its
		// own corner.
		_mDevice.DrawTexture( _mTexture, inX + _mL*inSX, inY + _mT*inSY, _mW*inSX, _mH*inSY, _mU0, _mU1, 0, 0xffffffff );
	}
	/**
	 * Turned by inDegrees about its centre.
	 */
	public void RenderRotate( float inX, float inY, float inDegrees ){
		_mDevice.DrawTexture( _mTexture, inX + _mL, inY + _mT, _mW, _mH, _mU0, _mU1, inDegrees, 0xffffffff );
	}
	public void RemoveTexture( JOpenGLTextureBuffer inTexBuf ){
		// Frames from NewFrames share the texture, so this frees it for all of them.
		inTexBuf.Free( _mTexture );
	}
}
