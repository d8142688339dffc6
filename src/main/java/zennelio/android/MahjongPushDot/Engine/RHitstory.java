/*
 * Records up to five rounds, each holding four players' two card values and rate, and renders them
 * as text. Set copies players into the next free slot and counts the round; once five are stored,
 * further calls are ignored until Init clears everything. GetHitstory lists stored rounds newest
 * first, and GetCard tallies how often each card value appeared.
 */
package zennelio.android.MahjongPushDot.Engine;

public class RHitstory {

	/**
	 * 一家資料
	 */
	private class MUSER {
		/**
		 * Read as 10 for a draw and 20 or more for a win when text is built.
		 */
		int rate;
		int c0;
		int c1;

		public void Init() {
			rate = c0 = c1 = 0;
		}

		public void Set(RUser inUser) {
			c0 = inUser.BC0();
			c1 = inUser.BC1();
			rate = inUser.GetRate();
		}
	}

	/**
	 * 一局資料
	 */
	private class MDATA {
		/**
		 * Four seats; Set reads inUser[0] to inUser[3], so the array passed in needs at least four
		 * entries.
		 */
		private final MUSER[] _mUser = new MUSER[4];

		public MDATA() {
			for (int i = 0; i < _mUser.length; ++i)
				_mUser[i] = new MUSER();
		}

		public void Init() {
			for (int i = 0; i < _mUser.length; ++i)
				_mUser[i].Init();
		}

		public void Set(RUser[] inUser) {
			for (int i = 0; i < _mUser.length; ++i)
				_mUser[i].Set(inUser[i]);
		}

		/**
		 * 取得牌面
		 * 
		 * @return
		 */
		public String GetHitstory() {
			String str = "";
			for (int i = 0; i < _mUser.length; ++i) {
				MUSER u = _mUser[i];
				str += String.format("　%s:%s%s ", RConfig.NEWS_NAME[i],
						RConfig.CASE[u.c0], RConfig.CASE[u.c1]);

				// A rate of 10 adds 平, 25 adds 贏, and 15 adds only the line break.
				if (10 == u.rate)
					str += "平\r\n";
				else if (20 <= u.rate)
					str += "贏\r\n";
				else
					str += "\r\n";
			}
			return str;
		}

		public void GetCard(int[] inCard) {
			for (int i = 0; i < _mUser.length; ++i) {
				MUSER u = _mUser[i];
				++inCard[u.c0];
				++inCard[u.c1];
			}
		}
	}

	private final MDATA[] _mData = new MDATA[5];
	private int _mRound = 0;

	public RHitstory() {
		for (int i = 0; i < _mData.length; ++i)
			_mData[i] = new MDATA();

		Init();
	}

	public void Init() {
		for (int i = 0; i < _mData.length; ++i)
			_mData[i].Init();
		_mRound = 0;
	}

	/**
	 * 設定一局資料
	 */
	public void Set(RUser[] inUser) {
		if (_mRound < _mData.length) {
			_mData[_mRound].Set(inUser);
			++_mRound;
		}
	}

	/**
	 * 取得牌面
	 * 
	 * @return
	 */
	public String GetHitstory() {
		String str = "";
		// Returns null, not an empty string, when no round is stored.
		if (_mRound == 0)
			return null;

		// Newest first: with three rounds the text lists 第 3 局, then 2, then 1.
		for (int i = _mRound - 1; 0 <= i; --i)
			str += String.format("第 %d 局\r\n%s\r\n", i + 1, _mData[i].GetHitstory());
		return str;
	}

	/**
	 * 每局進牌出牌
	 */
	public String GetCard() {
		String str = "己出的牌：\r\n";
		// Indexed by card value 0 to 10; index 0 is counted but not printed, since output starts
		// at 1.
		int[] c = new int[11];
		for (int i = 0; i < c.length; ++i)
			c[i] = 0;
		for (int i = 0; i < _mRound; ++i)
			_mData[i].GetCard(c);

		for (int i = 1; i < c.length; ++i) {
			str += String.format("%s:%d張 ", RConfig.CASE[i], c[i]);
			// Breaks after the fifth value, so the ten values print as two rows of five.
			if (i == 5)
				str += "\r\n";
		}

		return str;
	}
}
