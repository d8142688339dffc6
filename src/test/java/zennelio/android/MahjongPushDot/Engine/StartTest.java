/*
 * Tests that run the real activity through Host, mostly without Begin, so the login dialog appears
 * on the first frame. Dialogs are answered through Host.PressOk, Press and ClickItem, and the
 * results are read back from the RTable and RUI preferences. Preferences a test needs are written
 * before its Host is built, so the activity reads them when it starts.
 */
package zennelio.android.MahjongPushDot.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zennelio.android.MahjongPushDot.Lib.R;

/**
 * Start, login, options and quit, through the real activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * One frame brings up the login dialog; the password is typed and confirmed, and the host is
	 * returned for further checks.
	 */
	private static Host mLogin(String inPass){
		Host host = new Host();
		host.Frame();
		EditText pass = Host.View(R.id.login_pass);
		pass.setText(inPass);
		Host.PressOk();
		return host;
	}

	@Test
	public void loginShowsOnFirstFrame(){
		Host host = new Host();
		host.Frame();
		assertEquals("登入─1.請輸入密碼", Host.Title());
		// The banner container gets an AdView as its first child.
		LinearLayout banner = host._mActivity.findViewById(R.id.adview);
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void firstPasswordIsStoredAndWelcomeShowsOperatorId(){
		// With no stored password the first entry becomes the password. The welcome message shows
		// RTable4 as a zero-padded four-digit id, so 7 appears as 『0007』.
		mLogin("1234");
		assertEquals("1234", Host.Prefs("RTable").getString("RTable2", null));
		assertEquals("登入─2.登入完成", Host.Title());
		String id = String.format("『%04d』", Host.Prefs("RTable").getInt("RTable4", -1));
		assertTrue(Host.Message().contains(id));
	}

	@Test
	public void wrongPasswordOffersReEnterAndQuit(){
		Host.Prefs("RTable").edit().putString("RTable2", "1234").commit();
		Host host = mLogin("999");
		assertEquals("密碼錯誤", Host.Title());
		// The positive button shows the login again and the negative button finishes the activity.
		Host.Press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("登入─1.請輸入密碼", Host.Title());
		Host.PressOk();
		Host.Press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(host._mActivity.isFinishing());
	}

	@Test
	public void emptyPasswordIsRefused(){
		mLogin("");
		// The expected message ends with a space that must match exactly, and nothing is stored in
		// RTable2.
		assertEquals("你未輸入密碼 ", Host.Message());
		assertEquals("", Host.Prefs("RTable").getString("RTable2", ""));
		Host.PressOk();
		assertEquals("登入─1.請輸入密碼", Host.Title());
	}

	@Test
	public void skipWithDontAskAgainLogsInWithoutPassword(){
		Host host = new Host();
		host.Frame();
		((CheckBox)Host.View(R.id.login_bn_pass)).setChecked(true);
		((CheckBox)Host.View(R.id.login_bn_nopass)).setChecked(true);
		Host.PressOk();
		assertFalse(Host.Dialog().isShowing());
		assertTrue(Host.Prefs("RTable").getBoolean("RTable5", false));
		host._mCtl.pause().stop().destroy();
		new Host().Frames(3);
		assertFalse(Host.Dialog().isShowing());
	}

	@Test
	public void removePasswordClearsItAndTheCoins(){
		Host.Prefs("RTable").edit().putString("RTable2", "1234").putInt("RTable0", 500).commit();
		new Host().Frame();
		((android.widget.Button)Host.View(R.id.login_bn_removepass)).performClick();
		assertEquals("移除密碼", Host.Title());
		Host.PressOk();
		assertEquals("移除密碼完成", Host.Title());
		assertEquals("", Host.Prefs("RTable").getString("RTable2", null));
		assertEquals(0, Host.Prefs("RTable").getInt("RTable0", -1));
	}

	@Test
	public void optionsSetAndSaveVolumes(){
		Host host = new Host().Begin();
		// The menu key needs one frame before the options list shows. In the music list item 3
		// stores 0.6 in RUI0, and in the effects list item 0 stores 0 in RUI1; a new Host loads
		// RUI0 into its sound buffer.
		host._mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		host.Frame();
		assertEquals("更多...", Host.Title());
		Host.ClickItem(0);
		assertEquals("選項─音樂音量", Host.Title());
		Host.ClickItem(3);
		host._mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		host.Frame();
		Host.ClickItem(1);
		assertEquals("選項─音效音量", Host.Title());
		Host.ClickItem(0);
		assertEquals(0.6f, Host.Prefs("RUI").getFloat("RUI0", -1), 1e-6);
		assertEquals(0f, Host.Prefs("RUI").getFloat("RUI1", -1), 1e-6);
		host._mCtl.pause().stop().destroy();
		Host again = new Host();
		assertEquals(0.6f, ((com.example.android.apis.JMediaPlayerBuffer)Host.Field(again.UI(), "_mSoundBuffer")).GetVolume(), 1e-6);
	}

	@Test
	public void askPasswordAgainTurnsLoginOnAndCloses(){
		// With RTable5 set, the login is skipped; option 3 asks about it, and the negative button
		// clears RTable5 and finishes the activity.
		Host.Prefs("RTable").edit().putBoolean("RTable5", true).commit();
		Host host = new Host();
		host.Frames(3);
		host._mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		host.Frame();
		Host.ClickItem(3);
		assertEquals("選項─登入時詢問密碼", Host.Title());
		Host.Press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(Host.Prefs("RTable").getBoolean("RTable5", true));
		assertTrue(host._mActivity.isFinishing());
	}

	@Test
	public void backAsksToQuitWithUnsettledCoins(){
		Host.Prefs("RTable").edit().putInt("RTable0", 300).commit();
		Host host = new Host().Begin();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The back key is consumed and the quit dialog shows the 300 unsettled coins from RTable0;
		// the negative button keeps the activity and the positive button finishes it.
		assertTrue(host._mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("Quit?", Host.Title());
		assertTrue(Host.Message().contains("未洗分數：300"));
		Host.Press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(host._mActivity.isFinishing());
		host._mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Host.Press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(host._mActivity.isFinishing());
	}
}
