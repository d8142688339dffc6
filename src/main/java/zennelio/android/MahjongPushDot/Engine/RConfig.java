/*
 * Holds the engine's shared constants: an ads flag, an 800 by 480 layout size, a key string and
 * salt bytes, and the label and value tables for score choices, seat names and tile names.
 */
package zennelio.android.MahjongPushDot.Engine;

/******************************************************************************
**	RConfig ( 配置 )
******************************************************************************/
public final class RConfig {
	final static boolean ADMOB	= true;
	final static int WIDTH		= 800;
	final static int HEIGHT		= 480;
	
	
	/**************************************************************************
	**	Base64 key
	**************************************************************************/
	public final static String	BASE64KEY = "YOUR_BASE64_PUBLIC_KEY";
	
	/**************************************************************************
	**	SALT
	**************************************************************************/
	public final static byte[] SALT = new byte[]{
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	};
	
	
	/**************************************************************************
	**	値
	**************************************************************************/
	final static String[] _mOpenScoreText = new String[]{ "100分","500分", "1000分", "2000分" };
	/**
	 * Parallel to _mOpenScoreText, so entry i of the text names entry i of the value. For example,
	 * index 2 is "1000分" and 1000.
	 */
	final static int[] _mOpenScoreBase = new int[]{ 100, 500, 1000, 2000 };
	
	final static String[] _mNoteMaxText = new String[]{ "100分", "200分", "500分", "1000分" };
	/**
	 * Parallel to _mNoteMaxText in the same way. Index 1 pairs "200分" with 200.
	 */
	final static int[] _mNoteMaxBase = new int[]{ 100, 200, 500, 1000 };
	
	final static String[] NEWS_NAME	= new String[]{ "莊","出","川","尾" };
	
	/**
	 * Index 0 is empty, so a tile value n maps straight to CASE[n]: 1 to 9 for the numbered tiles
	 * and 10 for 白版.
	 */
	final static String[] CASE	= new String[]{ "", "一筒", "二筒", "三筒", "四筒", "五筒", "六筒", "七筒", "八筒", "九筒", "白版" };
}
