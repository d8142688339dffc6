/*
 * Tests of the rules behind the table: RUser scores, RTable rates under the win flags, the note
 * saved between RTable instances, and the name lookup and field parsing of JMMStringArray tables.
 */
package zennelio.android.MahjongPushDot.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the table rests on: card scores, rates under the win settings, the saved note, and
 * the name lookup of the asset tables.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * The third argument is the win-28 flag, which changes scoring: (2, 8) with the flag scores
	 * 20000.
	 */
	private static RUser mUser(int inCard0, int inCard1, boolean inIsWin28){
		RUser user = new RUser();
		user.SetCard(inCard0, inCard1, inIsWin28);
		return user;
	}

	@Test
	public void cardScores(){
		assertEquals(5000, mUser(5, 5, false).GetScore());
		assertEquals(10000, mUser(10, 10, false).GetScore());
		assertEquals(20000, mUser(2, 8, true).GetScore());
		assertEquals(8, mUser(8, 2, false).GetScore());
		assertEquals(209, mUser(3, 9, false).GetScore());
		assertEquals(360, mUser(10, 3, false).GetScore());
	}

	@Test
	public void ratesFollowTheWinSettings(){
		RTable table = new Host().Game().GetTable();
		// These expectations use the win flags a new Host starts with; each later assertion
		// depends on the flags left by the setters before it, so their order matters.
		assertEquals(20, table.GetRate(408, 704));
		assertEquals(0, table.GetRate(704, 408));
		assertEquals(0, table.GetRate(3000, 3000));
		table.SetWinBG(false);
		assertEquals(0, table.GetRate(8, 9));
		table.SetWinFlat0(false);
		assertEquals(20, table.GetRate(8, 9));
		assertEquals(20, table.GetRate(408, 409));
		table.SetWinBG(true);
		assertEquals(0, table.GetRate(8, 9));
		table.SetWinFlat0(true);
		assertEquals(0, table.GetRate(408, 409));
		table.SetWinFlat1(false);
		assertEquals(10, table.GetRate(3000, 3000));
		assertEquals(0, table.GetRate(505, 505));
		table.SetWinFlat0(false);
		assertEquals(10, table.GetRate(505, 505));
	}

	@Test
	public void noteIsKeptAcrossARestart(){
		// Every RTable built on the same UI reloads the saved note. The notes 30 and 20 sum to 50,
		// RunNote refunds that and clears it, so the next table has no note. The later table's 130
		// coins are those 50 plus user[1]'s 40 paid at rate 20, which is 80.
		RUI ui = new Host().UI();
		RTable table = new RTable(ui);
		table.AddNote(30);
		table.AddNote(20);
		RTable again = new RTable(ui);
		assertTrue(again.IsNote());
		assertEquals("未開局，反還押注金：50", again.RunNote());
		assertEquals(50, again.GetCoin());
		assertFalse(new RTable(ui).IsNote());
		RUser[] user = { mUser(6, 8, false), mUser(3, 4, false), mUser(1, 2, false), mUser(5, 9, false) };
		user[1].AddNote(40);
		user[1].SetRate(20);
		again.AddNote(40);
		again.SaveRate(user);
		RTable third = new RTable(ui);
		String help = third.RunNote();
		assertTrue(help.contains("出手牌：四筒三筒 押注：40 , 得：80") && help.contains("總得：80"));
		assertEquals(130, third.GetCoin());
	}

	@Test
	public void tableLookupMatchesWholeNames(){
		JMMStringArray csv = new JMMStringArray();
		// The tab-separated UTF-16 rows include a blank line. FindEx matches the whole first
		// field, so "OBJECT_1" skips "OBJECT_10" and a bare prefix finds nothing. strchr16 with
		// count 2 returns the text after the second tab ("-12x", which atoi reads as -12), and
		// null when there is no second tab.
		csv.LoadUTF16CSV(new ByteArrayInputStream("OBJECT_10\tb\t7\r\n\r\nOBJECT_1\ta\t-12x\r\n".getBytes(StandardCharsets.UTF_16)));
		assertEquals("OBJECT_1\ta\t-12x", csv.FindEx("OBJECT_1"));
		assertNull(csv.FindEx("OBJECT_"));
		assertEquals(-12, JMM.atoi(JMM.strchr16(csv.FindEx("OBJECT_1"), 2, '\t')));
		assertNull(JMM.strchr16("a\tb", 2, '\t'));
	}
}
