package com.example.android.apis;

/**
 * A numbered set of images.
 */
public class JOpenGLImageArray {
	private final JOpenGLImage[]	_mImage;

	private JOpenGLImageArray( JOpenGLImage[] inImage ){
		_mImage = inImage;
	}
	/**
	 * inNum images named String.format( inFormat, i ).
	 */
	public static JOpenGLImageArray Create16( JOpenGLTextureBuffer inTexBuf, JMMStringArray inCSV, JMMInterface.IFile inFile, String inFormat, int inNum ){
		JOpenGLImage[]	tImage = new JOpenGLImage[inNum];
		for( int i = 0; i < inNum; ++i ){
			// A name missing from the table leaves null at that index.
			tImage[i] = JOpenGLImage.NewImage16( inTexBuf, inCSV, inFile, String.format( inFormat, i ) );
		}
		return new JOpenGLImageArray( tImage );
	}
	/**
	 * inNum frames of one table line.
	 */
	public static JOpenGLImageArray CreateCartoon16( JOpenGLTextureBuffer inTexBuf, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName, int inNum ){
		JOpenGLImage[]	tImage = JOpenGLImage.NewFrames( inTexBuf, inCSV, inFile, inName, inNum );
		// When loading fails, the array holds inNum nulls instead of being null, so GetAt indexes
		// stay in range.
		return new JOpenGLImageArray( ( null == tImage ) ? new JOpenGLImage[inNum] : tImage );
	}
	public JOpenGLImage GetAt( int inIndex ){
		return _mImage[inIndex];
	}
	/**
	 * Draws the digits of the formatted text, each with the frame of its value, one frame width
	 * apart; inAlign 0: inX is the left, 1: inX is the centre.
	 */
	public void RenderMath( float inX, float inY, int inAlign, String inFormat, Object... inArgs ){
		String	tText = String.format( inFormat, inArgs );
		float	tW = _mImage[0].W();
		// Centring counts every character: "123" with frames 20 wide at inX 100 starts at 70.
		float	tX = ( 1 == inAlign ) ? inX - tW*tText.length()/2 : inX;
		for( int i = 0; i < tText.length(); ++i ){
			int	tDigit = tText.charAt( i ) - '0';
			// Other characters, such as a sign or a space, leave a gap one frame wide. Frames must
			// be indexed by digit value 0 to 9.
			if( tDigit >= 0 && tDigit <= 9 ){
				_mImage[tDigit].Render( tX + i*tW, inY );
			}
		}
	}
}
