package zennelio.android.MahjongPushDot.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;

/**
 * Callbacks that procedures use to load CSV files as Big5 or UTF-16 and to get the file-opening
 * interface.
 */
public interface REngineListen
{
	/**
	 * 說明檔
	 */
	public JMMStringArray LoadCSV(String inFileName);

	/**
	 * 說明檔
	 */
	public JMMStringArray LoadCSV16(String inFileName);
	/**
	 * 偵聽
	 */
	public JMMInterface.IFile FileListen();

}
