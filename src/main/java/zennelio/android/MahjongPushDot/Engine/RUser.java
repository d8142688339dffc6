/*
 * Holds one player's two cards, a score derived from them, and a running note total, rate and win
 * value. SetCard stores the cards in dealt order, keeps a copy with the larger card first, and
 * computes the score. SwapCard exchanges dealt cards with another user by running SetCard on both.
 * SetRate derives win from the current note, so notes added afterwards are not reflected until it
 * is called again.
 */
package zennelio.android.MahjongPushDot.Engine;

/**
 * ユーザー情報
 *
 */
public class RUser
{
	private	int		_mCard0;
	private	int		_mCard1;
	private	int		_mCard0B;
	private	int		_mCard1B;
	private	int		_mNote;
	private	int		_mWin;
	private	int		_mCardScore;
	private	int		_mRate;
	
	/**
	 * コンストラクタ
	 */
	public RUser()
	{
		_mCard0		= 0;
		_mCard1		= 0;
		_mCard0B	= 0;
		_mCard1B	= 0;
		_mCardScore	= 0;
		// Init clears only rate, note and win, so cards and score survive a later Init call.
		Init();
	}
	
	/**
	 * 初期化処理
	 */
	public void Init()
	{
		_mRate	= 0;
		_mNote	= 0;
		_mWin	= 0;
	}
	
	/**
	 * ２つの数値に対してカード判定を行う
	 * 
	 * @param	inCard0			入力数字１
	 * @param	inCard1			入力数字２
	 * @param	inIsWin28		NOE28有効フラグ
	 */
	public void SetCard(int inCard0, int inCard1, boolean inIsWin28)
	{
		_mCard0	= inCard0;
		_mCard1	= inCard1;
		
		//２枚のカード
		int					lCardScore		= 0;
		int					lCardMax;
		int					lCardMin;
		if (_mCard0 >= _mCard1)	{
			lCardMax = _mCard0;
			lCardMin = _mCard1;
		}
		else {
			lCardMax = _mCard1;
			lCardMin = _mCard0;
		}
		_mCard0B = lCardMax;
		_mCard1B = lCardMin;
		lCardScore = lCardMax + lCardMin;
		
		//点数計算
		if ((inIsWin28 == true)&&(lCardMax == 8 && lCardMin == 2))	{		// NOE28
			// Because max and min are compared, 2 then 8 also scores 20000.
			_mCardScore = 20000;
		}
		else if (lCardMax == lCardMin)	{									// Croubule
			// A pair scores its value times 1000, e.g. two 7s give 7000.
			_mCardScore = lCardMax * 1000;
		}
		else {
			// The units digit of the sum leads and the larger card breaks ties, e.g. 9 and 4 give
			// 3*100+9 = 309.
			_mCardScore = lCardScore % 10 * 100 + lCardMax;			
			if (lCardMax == 10) {
				// With 10 and 3 the score becomes 300+10+50 = 360.
				_mCardScore += 50;
			}
		}
	}
	
	public int C0()
	{
		return _mCard0;
	}
	public int C1()
	{
		return _mCard1;
	}
	public int BC0()
	{
		return _mCard0B;
	}
	public int BC1()
	{
		return _mCard1B;
	}
	public int Score()
	{
		return _mCardScore;
	}


	
	/**
	 * 本日の獲得ポイントを取得
	 * 
	 * @return		本日の獲得ポイント
	 */
	public int GetNote()
	{
		return _mNote;
	}
	
	/**
	 * 本日の獲得ポイントを増加させる
	 * 
	 * @param		inNote			増加させたいポイント
	 * @return		増加後のポイント
	 */
	public int AddNote(int inNote)
	{
		_mNote += inNote;
		return _mNote;
	}
	
	/**
	 * 本日の獲得ポイントをリセットする（引数は使用しない）
	 * 
	 * @param		inNote			本日の獲得ポイント
	 */
	public void SetNote(int inNote)
	{
		_mNote = 0;
	}

	/**
	 * 取得スコアを取得
	 */
	public int GetScore()
	{
		return _mCardScore;
	}

	
	/**
	 * ユーザーのレートを設定する
	 * 
	 * @param		inRate			ユーザーのレート
	 */
	public void SetRate(int inRate)
	{
		_mRate	= inRate;
		// Integer division truncates, e.g. note 25 and rate 3 give 75/10 = 7.
		_mWin	= _mNote * inRate / 10;
	}
	
	/**
	 * 勝ち点を取得
	 * 
	 * @return		勝ち点
	 */
	public int GetWin()
	{
		return _mWin;
	}
	
	/**
	 * レートを取得
	 * 
	 * @return		レート
	 */
	public int GetRate()
	{
		return _mRate;
	}
	
	
	/**
	 * 相手とカードを交換し、スコアを再計算する
	 * 
	 * @param		inUser		交換対象
	 * @param		inIsWin28	NOE28有効フラグ
	 */
	public void SwapCard(RUser inUser, boolean inIsWin28)
	{
		// The other user's cards are read first because the next SetCard call overwrites them.
		int lOtherCard0 = inUser.C0();
		int lOtherCard1 = inUser.C1();

		inUser.SetCard(C0(), C1(), inIsWin28);
		this.SetCard(lOtherCard0, lOtherCard1, inIsWin28);
	}
	
}
