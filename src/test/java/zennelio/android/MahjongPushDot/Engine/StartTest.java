package zennelio.android.MahjongPushDot.Engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void loginShowsOnFirstFrame(){
		Host host = new Host();
		host.Frame();
		assertEquals("登入─1.請輸入密碼", Host.Title());
	}
}
