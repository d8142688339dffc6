package com.example.android.apis;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Random;

/**
 * Small helpers of the engine: text, dialogs, colour, timing curves and random numbers.
 */
public class JMM {
	/**
	 * One generator serves every helper, so shuffles and draws share one sequence.
	 */
	private static final Random	_mRandom = new Random();

	public static boolean strIsEmpty( String inStr ){
		return null == inStr || inStr.length() == 0;
	}
	/**
	 * A dialog with one OK button.
	 */
	public static void MessageBox( Activity inActivity, String inMsg, String inTitle ){
		AlertDialog.Builder	tBuilder = new AlertDialog.Builder( inActivity );
		tBuilder.setTitle( inTitle );
		tBuilder.setMessage( inMsg );
		tBuilder.setPositiveButton( "確定(OK)", null );
		tBuilder.show();
	}
	/**
	 * An alpha of 0..1 (clamped) in the top byte of a colour.
	 */
	public static int Alpha( float inAlpha ){
		// 0.5 gives 127 << 24, 0x7f000000, and 1.0 gives 0xff000000, which is negative as an int;
		// the low 24 colour bits stay zero.
		return ( (int)( mClamp( inAlpha )*255.0f ) ) << 24;
	}
	private static float mClamp( float inValue ){
		return Math.max( 0.0f, Math.min( 1.0f, inValue ) );
	}
	/**
	 * Where inCur stands between 0 and inMax, from 0 to 1.
	 */
	public static float getpi( float inMax, float inCur ){
		return getpi( inMax, inCur, 0.0f );
	}
	/**
	 * Where inCur stands between inStart and inEnd, from 0 to 1.
	 */
	public static float getpi( float inEnd, float inCur, float inStart ){
		// An empty range would divide by zero; it becomes a step to 1 at inEnd.
		if( inEnd == inStart ){
			return ( inCur >= inEnd ) ? 1.0f : 0.0f;
		}
		// Also holds for inEnd below inStart: 0 at inStart, 1 at inEnd. Start 10, end 20, current
		// 15 gives 0.5.
		return mClamp( ( inCur - inStart )/( inEnd - inStart ) );
	}
	public static float getpiinv( float inMax, float inCur ){
		return 1.0f - getpi( inMax, inCur );
	}
	/**
	 * Shuffles the array in place.
	 */
	public static void randi( int[] inArray ){
		// Each slot i swaps with a random slot 0..i, so every order is equally likely; arrays of
		// length 0 or 1 are left unchanged.
		for( int i = inArray.length - 1; i > 0; --i ){
			int	k = _mRandom.nextInt( i + 1 );
			int	t = inArray[i];
			inArray[i] = inArray[k];
			inArray[k] = t;
		}
	}
	/**
	 * 0 to inNum-1.
	 */
	public static int rand( int inNum ){
		// nextInt throws for 0 or less, so those give 0.
		return ( inNum > 0 ) ? _mRandom.nextInt( inNum ) : 0;
	}
	/**
	 * inMin to inMax-1.
	 */
	public static int rand( int inMax, int inMin ){
		// inMax at or below inMin always gives inMin.
		return inMin + rand( inMax - inMin );
	}
	/**
	 * sin of pi*t/period: 0 at the start and end of the period, 1 in its middle.
	 */
	public static float SinPi( float inPeriod, float inTime ){
		return (float)Math.sin( Math.PI*inTime/inPeriod );
	}
	/**
	 * 0 at the start, 1 at the middle of inDuration, 0 again at its end.
	 */
	public static float abcd( float inDuration, float inTime ){
		return abcd( inDuration/2, inDuration, inTime );
	}
	/**
	 * Up over 0..inRise, 1, then down over the last inRise of inDuration.
	 */
	public static float abcd( float inRise, float inDuration, float inTime ){
		// With inRise at half of inDuration the ramps meet in the middle: duration 2 at time 0.5
		// or 1.5 gives 0.5.
		if( inTime < inRise ){
			return getpi( inRise, inTime );
		}
		if( inTime > inDuration - inRise ){
			return getpi( inRise, inDuration - inTime );
		}
		return 1.0f;
	}
	/**
	 * Alpha of: 0 before inA, up to inB, 1 to inC, down to inD.
	 */
	public static int abcdAlpha( float inA, float inB, float inC, float inD, float inTime ){
		float	tAlpha;
		// getpi clamps times before inA to 0, and times past inD fall to 0 as well.
		if( inTime < inB ){
			tAlpha = getpi( inB, inTime, inA );
		}else if( inTime <= inC ){
			tAlpha = 1.0f;
		}else{
			tAlpha = 1.0f - getpi( inD, inTime, inC );
		}
		return Alpha( tAlpha );
	}
	public static float lerpf( float inA, float inB, float inT ){
		return inA + ( inB - inA )*inT;
	}
	/**
	 * The inIndex-th field of inStr split at inSep, or null.
	 */
	public static String strchr16( String inStr, int inIndex, char inSep ){
		int	tStart = 0;
		for( int i = 0; i < inIndex; ++i ){
			// indexOf gives -1 when no separator is left, so a start of 0 means the field is
			// missing. For "a\tb\tc", index 2 gives "c" and index 3 gives null.
			tStart = inStr.indexOf( inSep, tStart ) + 1;
			if( 0 == tStart ){
				return null;
			}
		}
		int	tEnd = inStr.indexOf( inSep, tStart );
		return inStr.substring( tStart, ( tEnd < 0 ) ? inStr.length() : tEnd );
	}
	/**
	 * The leading integer of the text (spaces and a sign allowed), 0 if none.
	 */
	public static int atoi( String inStr ){
		String	tStr = inStr.trim();
		// Digits stop at the first non-digit: " -12ab" gives -12 and "x" gives 0.
		int	i = ( tStr.startsWith( "-" ) || tStr.startsWith( "+" ) ) ? 1 : 0;
		int	tValue = 0;
		for( ; i < tStr.length() && Character.isDigit( tStr.charAt( i ) ); ++i ){
			tValue = tValue*10 + ( tStr.charAt( i ) - '0' );
		}
		return tStr.startsWith( "-" ) ? -tValue : tValue;
	}
	/**
	 * Hex digits to an int.
	 */
	public static int PassToInt( String inHex ){
		// Parsed as a long, so "ffffffff" wraps to -1 instead of failing.
		return (int)Long.parseLong( inHex, 16 );
	}
}
