/*
 * Plays the game end to end through Host, tapping fixed screen points and reading private game
 * state by reflection. The tests cover opening coins behind a password, a five-round single game
 * with clipped bets and payouts, a friend game with no coins, and the refund of bets after the
 * activity dies mid-round. Every wait is limited by a frame count, so a stall fails on the state
 * that was awaited instead of hanging.
 */
package zennelio.android.MahjongPushDot.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.android.apis.JMediaPlayerBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zennelio.android.MahjongPushDot.Lib.R;

/**
 * The table through the real activity: opening coins, rounds, settlement, a whole game, friend
 * play and recovery. A round takes about 40 s of real frames.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * At 40 ms of looper time per frame, a wait of 6000 frames allows up to 240 s.
	 */
	static final int ROUND = 6000;
	static final int[] START = { 310, 230 }, BACK = { 490, 230 }, OPEN_SCORE = { 165, 32 }, HELP = { 745, 32 };
	static final int[] OPEN = { 740, 410 }, COLLECT = { 740, 330 }, CHIP_50 = { 740, 193 }, CHIP_100 = { 740, 258 };
	/**
	 * Index 0 is the banker, which gets no tap point; seats 1 to 3 take bets.
	 */
	static final int[][] SEAT = { null, { 591, 207 }, { 401, 347 }, { 211, 207 } };

	private static void mTap(Host inHost, int[] inPos){
		inHost.Tap(inPos[0], inPos[1]);
	}

	/**
	 * The start screen of the mode chosen on the title menu (0 single play, 1 friend play).
	 */
	private static Host mStartScreen(int inEntry){
		Host host = new Host().Begin();
		host.Tap(MenuTest.MENU_X, MenuTest.MENU_Y + inEntry*MenuTest.MENU_STEP);
		// Allows up to 100 frames for the menu to reach the start screen.
		assertTrue(host.Until(() -> host.State() == 500, 100));
		return host;
	}

	private static void mOpenCoins(Host inHost, int inItem){
		mTap(inHost, OPEN_SCORE);
		assertEquals("開局─1.請選擇局數", Host.Title());
		Host.ClickItem(inItem);
	}

	private static void mUntil(Host inHost, int inState){
		assertTrue("state " + inState, inHost.Until(() -> inHost.State() == inState, ROUND));
	}

	/**
	 * Deals these cards (banker first) in place of the shuffled ones.
	 */
	private static void mCards(Host inHost, int... inCards){
		RUser[] user = (RUser[])Host.Field(inHost.Game(), "_mUser");
		// Seat i gets cards 2i and 2i+1, so in mCards(host, 10, 10, 3, 4, …) the banker holds 10
		// and 10.
		for(int i = 0; i < 4; ++i)
			user[i].SetCard(inCards[2*i], inCards[2*i + 1], false);
	}

	private static int mNote(Host inHost, int inSeat){
		return ((RUser[])Host.Field(inHost.Game(), "_mUser"))[inSeat].GetNote();
	}

	private static int mError(Host inHost, int inSeat){
		return ((int[])Host.Field(inHost.Game(), "_mNoteErrorId"))[inSeat];
	}

	/**
	 * Taps until the state leaves inState.
	 */
	private static void mTapOut(Host inHost, int[] inPos, int inState){
		// Taps again on every frame, because a single tap can land before the game accepts input.
		assertTrue(inHost.Until(() -> {
			mTap(inHost, inPos);
			return inHost.State() != inState;
		}, ROUND));
	}

	private static void mOpenAndCollect(Host inHost){
		mTap(inHost, OPEN);
		mUntil(inHost, 410);
		mTapOut(inHost, COLLECT, 410);
		// A second collect is needed only when the game passes through state 420.
		if(inHost.State() == 420)
			mTapOut(inHost, COLLECT, 420);
	}

	@Test
	public void openCoinsAsksThePassword(){
		// Sets a stored password and a number that later appears zero-padded to four digits.
		Host.Prefs("RTable").edit().putString("RTable2", "1234").putInt("RTable4", 42).commit();
		Host host = mStartScreen(0);
		mOpenCoins(host, 1);
		assertEquals("開局─2.確定局數與點數", Host.Title());
		((EditText)Host.View(R.id.openscore_01)).setText("1");
		Host.PressOk();
		assertEquals("密碼輸入錯誤", Host.Title());
		// The negative button leaves the error dialog and returns to the password input.
		Host.Press(DialogInterface.BUTTON_NEGATIVE);
		((EditText)Host.View(R.id.openscore_01)).setText("1234");
		Host.PressOk();
		assertEquals("開局─3.開局完成", Host.Title());
		assertTrue(Host.Message().contains("開分員：0042"));
		assertEquals(500, Host.Prefs("RTable").getInt("RTable0", -1));
		assertEquals(Host.Prefs("RTable").getString("RTable1", null), host.Game().GetTable().GetOpenCoinTime());
	}

	@Test
	public void wholeSinglePlayGame(){
		Host host = mStartScreen(0);
		RTable table = host.Game().GetTable();
		mOpenCoins(host, 0);
		// Item 0 adds 100 coins, which the restart test also shows with 500 + 100 − 10 = 590.
		assertEquals(100, table.GetCoin());
		mTap(host, START);
		mUntil(host, 130);
		assertEquals(8, (int)(Integer)Host.Field(host.Game(), "_mBackCardCount"));
		// round 1: the bets are clipped to the coins, and the banker's white pair takes them all
		mCards(host, 10, 10, 3, 4, 1, 2, 5, 9);
		mTap(host, CHIP_50);
		mTap(host, SEAT[1]);
		mTap(host, CHIP_100);
		mTap(host, SEAT[2]);
		mTap(host, SEAT[3]);
		// With 100 coins, seat 1 takes 50 and seat 2's 100 chip is cut to the 50 that is left;
		// seat 3 gets nothing, and error 2 is recorded.
		assertArrayEquals(new int[]{ 50, 50, 0 }, new int[]{ mNote(host, 1), mNote(host, 2), mNote(host, 3) });
		assertEquals(0, table.GetCoin());
		assertEquals(2, mError(host, 3));
		mOpenAndCollect(host);
		mUntil(host, 430);
		mTap(host, START);
		// With no coins left, starting shows an error dialog instead of a round.
		assertEquals("錯誤", Host.Title());
		Host.PressOk();
		mOpenCoins(host, 3);
		assertEquals(2000, table.GetCoin());
		mTap(host, START);
		// round 2: the bet is clipped to the cap; seat 1 beats the banker and is paid twice its bet
		mUntil(host, 130);
		mCards(host, 6, 8, 3, 4, 1, 2, 5, 9);
		mTap(host, CHIP_50);
		mTap(host, SEAT[1]);
		mTap(host, CHIP_100);
		mTap(host, SEAT[1]);
		mTap(host, SEAT[1]);
		// Two 100 chips on seat 1 stop at 100, with error 1 recorded.
		assertEquals(100, mNote(host, 1));
		assertEquals(1, mError(host, 1));
		mTap(host, OPEN);
		mUntil(host, 400);
		assertNotNull(((JMediaPlayerBuffer)Host.Field(host.UI(), "_mSpeechBuffer")).Get("4點.MP3"));
		assertTrue(Host.Prefs("NOTE").getString("NOTE1", "").contains("總得：200"));
		mUntil(host, 410);
		mTapOut(host, COLLECT, 410);
		// 2000 less the 100 bet, plus 200 paid, gives 2100.
		assertEquals(2100, table.GetCoin());
		mTapOut(host, COLLECT, 420);
		// rounds 3 to 5 from the same wall, then the start screen
		for(int round = 3; round <= 5; ++round){
			mUntil(host, 130);
			mTap(host, SEAT[2]);
			mOpenAndCollect(host);
		}
		mUntil(host, 500);
		assertEquals(5, table.GetRound());
		mTap(host, HELP);
		assertEquals(View.VISIBLE, Host.View(R.id.layout_02).getVisibility());
		String history = ((TextView)Host.View(R.id.help_02)).getText().toString();
		assertTrue(history.startsWith("己出的牌") && history.contains("第 5 局") && history.contains("白版"));
		Host.PressOk();
		// back cashes out first, and only then returns to the title menu
		mTap(host, BACK);
		assertEquals("洗分─1.確定分數", Host.Title());
		assertEquals(500, host.State());
		Host.PressOk();
		assertEquals(0, table.GetCoin());
		host.Frame();
		assertEquals(1, host.State());
	}

	@Test
	public void friendPlayOpensWithoutCoinsAndShowsEachSeat(){
		Host host = mStartScreen(1);
		mTap(host, START);
		mUntil(host, 130);
		mCards(host, 6, 8, 3, 4, 1, 2, 5, 9);
		mTap(host, OPEN);
		mUntil(host, 400);
		// In friend play, all four seats show 5, and only seat 1, the winner, is lit.
		assertArrayEquals(new int[]{ 5, 5, 5, 5 }, (int[])Host.Field(host.Game(), "_mShowUser"));
		boolean[] light = (boolean[])Host.Field(host.Game(), "_mShowLight");
		assertTrue(light[1]);
		assertFalse(light[0] || light[2] || light[3]);
		mUntil(host, 410);
		mTapOut(host, COLLECT, 410);
		assertEquals(100, host.State());
	}

	@Test
	public void restartInAGameReturnsThePendingBets(){
		Host.Prefs("RTable").edit().putInt("RTable0", 500).commit();
		Host host = mStartScreen(0);
		mTap(host, START);
		mUntil(host, 130);
		mOpenCoins(host, 0);
		mTap(host, SEAT[1]);
		// 500 stored, plus 100 opened, less a 10 bet placed with no chip chosen.
		assertEquals(590, host.Game().GetTable().GetCoin());
		// Ends the activity mid-round so that a fresh Host finds the unsettled bet.
		host._mCtl.pause().stop().destroy();
		Host again = new Host();
		again.Frame();
		assertEquals("不正常離線", Host.Title());
		assertEquals("未開局，反還押注金：10", Host.Message());
		// The 10 is refunded: 590 + 10.
		assertEquals(600, again.Game().GetTable().GetCoin());
		again.Frames(12);
		assertEquals(500, again.State());
	}
}
