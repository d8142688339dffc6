/*
 * Tests that drive the game through Host from loading to the title menu, its settings, help and ad
 * dialogs, and release. The tests tap fixed screen points, wait on frames, and then check state
 * codes, dialog titles, saved preferences and media players. Menu entries lie on one column of
 * evenly spaced tap points. Some tests destroy the activity controller and build a new Host, to
 * check what comes back from the preferences.
 */
package zennelio.android.MahjongPushDot.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.android.apis.JMediaPlayer;
import com.example.android.apis.JMediaPlayerBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zennelio.android.MahjongPushDot.Lib.R;

/**
 * Loading, the title menu, the win-rule settings, help, the ad button and release.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Menu entry n is tapped at (400, 138 + 70n), so entry 3 is at y = 348; moving the menu art
	 * means changing these three values.
	 */
	static final int MENU_X = 400, MENU_Y = 138, MENU_STEP = 70;

	/**
	 * Reads the UI's private player buffer by its field name through Host.Field, then looks up the
	 * player by its asset file name, so renaming that field or asset breaks every caller.
	 */
	private static JMediaPlayer mPlayer(Host inHost, String inChannel, String inName){
		return ((JMediaPlayerBuffer)Host.Field(inHost.UI(), inChannel)).Get(inName);
	}

	private static void mMenu(Host inHost, int inEntry){
		inHost.Tap(MENU_X, MENU_Y + inEntry*MENU_STEP);
	}

	@Test
	public void loadingEndsOnTheMenuAndTitleMusicFollowsPauseAndResume(){
		// Begin and ten frames are enough to finish loading: by then the CSV field has been
		// released and the state is 1, the menu.
		Host host = new Host().Begin();
		host.Frames(10);
		assertNull(Host.Field(host.Game(), "_mCSV"));
		assertEquals(1, host.State());
		JMediaPlayer music = mPlayer(host, "_mSoundBuffer", "遊戲音樂1.MP3");
		assertTrue(music.IsPlaying());
		// Title music follows the activity lifecycle: pausing the controller stops it and resuming
		// starts it again.
		host._mCtl.pause();
		assertFalse(music.IsPlaying());
		host._mCtl.resume();
		assertTrue(music.IsPlaying());
	}

	@Test
	public void menuEntriesTakeTheirBranches(){
		Host host = new Host().Begin();
		// Entries 0 and 1 both reach state 500 but store different modes in RTable6, 1 and 2;
		// Until's result is asserted so that a timeout fails the test.
		mMenu(host, 0);
		assertTrue(host.Until(() -> host.State() == 500, 100));
		assertEquals(1, Host.Prefs("RTable").getInt("RTable6", -1));
		// In state 500 the tap at (310, 230) opens a dialog that has to be dismissed before the
		// tap at (490, 230) goes back to state 1.
		host.Tap(310, 230);
		assertEquals("錯誤", Host.Title());
		Host.PressOk();
		host.Tap(490, 230);
		assertEquals(1, host.State());
		mMenu(host, 1);
		assertTrue(host.Until(() -> host.State() == 500, 100));
		assertEquals(2, Host.Prefs("RTable").getInt("RTable6", -1));
		host.Tap(490, 230);
		assertEquals(1, host.State());
		mMenu(host, 2);
		assertEquals("工事中", Host.Title());
		Host.PressOk();
		// Entry 3 opens the settings dialog, whose layout is checked through its check_00 view.
		mMenu(host, 3);
		assertEquals("設定", Host.Title());
		assertTrue(Host.View(R.id.check_00) instanceof CheckBox);
	}

	@Test
	public void winSettingsAskThePasswordAndAreKept(){
		// A stored password in RTable2 makes the settings ask for it; the wrong entry "12" gives
		// the error title, and the negative button returns to the password entry.
		Host.Prefs("RTable").edit().putString("RTable2", "1234").commit();
		Host host = new Host().Begin();
		mMenu(host, 3);
		((EditText)Host.View(R.id.openscore_01)).setText("12");
		Host.PressOk();
		assertEquals("密碼輸入錯誤", Host.Title());
		Host.Press(DialogInterface.BUTTON_NEGATIVE);
		((EditText)Host.View(R.id.openscore_01)).setText("1234");
		Host.PressOk();
		((CheckBox)Host.View(R.id.check_00)).setChecked(true);
		((CheckBox)Host.View(R.id.check_01)).setChecked(false);
		((CheckBox)Host.View(R.id.check_02)).setChecked(false);
		((CheckBox)Host.View(R.id.check_03)).setChecked(false);
		((Spinner)Host.View(R.id.spinner_01)).setSelection(3);
		// With only check_00 ticked and spinner index 3, the table takes a note maximum of 1000
		// and pays rate 10 on a 505 tie.
		Host.PressOk();
		RTable table = host.Game().GetTable();
		assertEquals(1000, table.GetNoteMax());
		assertEquals(10, table.GetRate(505, 505));
		host._mCtl.pause().stop().destroy();
		// This Host is built without Begin, so the table's flags and maximum can only have come
		// back from the stored preferences.
		RTable kept = new Host().Game().GetTable();
		assertTrue(kept.IsWin28());
		assertFalse(kept.IsWinBG() || kept.IsWinFlat0() || kept.IsWinFlat1());
		assertEquals(1000, kept.GetNoteMax());
	}

	@Test
	public void helpFollowsTheSettingsAndTheGameMode(){
		Host host = new Host().Begin();
		// The point (745, 32) opens help; on the menu layout_02 stays GONE, and once mode 0 has
		// been entered the help_01 text names a bet limit of 100.
		host.Tap(745, 32);
		assertEquals("說明", Host.Title());
		String rules = ((TextView)Host.View(R.id.help_00)).getText().toString();
		assertTrue(rules.startsWith("白版對最大") && rules.contains("閒家 0 點一律莊家贏"));
		assertTrue(((TextView)Host.View(R.id.help_01)).getText().toString().contains("單人遊戲："));
		assertEquals(View.GONE, Host.View(R.id.layout_02).getVisibility());
		Host.PressOk();
		mMenu(host, 0);
		host.Until(() -> host.State() == 500, 100);
		host.Tap(745, 32);
		assertTrue(((TextView)Host.View(R.id.help_01)).getText().toString().contains("最大押注為 100 點"));
	}

	@Test
	public void adButtonShowsTheInterstitialOnceEverySixthTime() throws Exception{
		Host host = new Host().Begin();
		// the five-minute countdown runs out
		Object ads = Host.Field(host.Game(), "_mDlgAds");
		// Sets the ad dialog's private countdown to zero by reflection, and one frame lets the
		// game notice that it has run out.
		java.lang.reflect.Field runTime = ads.getClass().getDeclaredField("_mRunTime");
		runTime.setAccessible(true);
		runTime.setInt(ads, 0);
		host.Frame();
		host.Tap(705, 435);
		assertEquals("Show Ads...", ShadowToast.getTextOfLatestToast());
		// The toast count stays at 1 through the second tap and five direct IShow calls, and
		// reaches 2 only on the call after them.
		host.Tap(705, 435);
		assertEquals(1, ShadowToast.shownToastCount());
		for(int i = 0; i < 5; ++i)
			host.UI().IShow();
		assertEquals(1, ShadowToast.shownToastCount());
		host.UI().IShow();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void destroyReleasesThePlayers(){
		Host host = new Host().Begin();
		// PlayBN opens the button effect, so both buffers hold an open player before destroy has
		// to close them.
		host.UI().PlayBN();
		JMediaPlayer music = mPlayer(host, "_mSoundBuffer", "遊戲音樂1.MP3");
		JMediaPlayer effect = mPlayer(host, "_mWaveBuffer", "BUTTONDOWN.MP3");
		assertTrue(music.IsOpen() && effect.IsOpen());
		host._mCtl.pause().stop().destroy();
		assertFalse(music.IsOpen() || effect.IsOpen());
	}
}
