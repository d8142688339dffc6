/*
 * Holds the table's persistent state: coin balance, password and derived user id, game mode and
 * round, pending refund note, and the hand-comparison rule flags. The constructor restores three
 * groups, each with its own key prefix: the table fields under RTable, the rule flags and note cap
 * under WIN, and the pending note under NOTE. Each group's save and load write and read keys as
 * prefix plus a running index. Coin changes save immediately, but the rule setters, SetNoteMax and
 * NextRound change memory only until SaveWin or Save runs. GetRate turns the rule flags into the
 * payout rate for one hand against player zero's hand.
 */
package zennelio.android.MahjongPushDot.Engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMd5;
import com.example.android.apis.JMMTime;

public class RTable {
    private final static String NOTE = "NOTE";
    private final static String WIN = "WIN";
    private final static String KEY = "RTable";   
    private final static boolean DEBUG = true;
    
    /**
     * Password text; an empty string means no password, which IsPass and GetOpenCoinTime test.
     */
    private String _mPass = "";
    private int    _mGameId = 0 ;
    private int    _mUserId = 0 ;
    private boolean _mNoCheckPass = false ;
    private String _mOpenScoreTime = "" ;   
    private int _mCoin = 0 ;
    private int _mGameMode = 0 ;
    
    /**
     * Coins waiting to be returned by RunNote, paired with _mCoinHelp, the summary text shown for
     * them; both persist under the NOTE file.
     */
    private int _mCoinReturn = 0  ;
    private String _mCoinHelp = "" ;
    
    private int _mGameRound = 0 ;
    
    // 比牌規則
    private boolean _mWin28 = false ;
    private boolean _mWinBG = true ;    
    private boolean _mWinFlat0 = true ;    
    private boolean _mWinFlat1 = true ;   
    /**
     * Kept in memory and persisted by SaveWin; nothing in this class enforces it.
     */
    private int _mNoteMax = 100 ;
    
    
    
    private final RUI _mUI ;  
    
    /**
     * The three loads use separate key prefixes, so their order does not matter; each keeps the
     * field initialisers as defaults when a key is missing.
     */
    public RTable (RUI InUI){
        _mUI = InUI ;
        Load() ;
        LoadWin() ;
        LoadNote();
    }  
    
    public void LoadNote (){
        SharedPreferences MySP = _mUI.GetActivity().getSharedPreferences( NOTE, Context.MODE_PRIVATE);
            
        int MySPIndex = 0 ;     
        
        // The index order here must match mSaveNote, since a key's name is only its position.
        _mCoinReturn = MySP.getInt( NOTE + MySPIndex++, _mCoinReturn ) ;        
        _mCoinHelp = MySP.getString( NOTE + MySPIndex++, _mCoinHelp ) ;
    }   
    
    /**
     * Adds to the pending refund rather than replacing it, so two calls of 30 and 20 leave 50 to
     * be returned by RunNote.
     */
    public void AddNote( int InNote ){
        _mCoinReturn += InNote ;        
        mSaveNote( _mCoinReturn, "未開局，反還押注金：" + _mCoinReturn ) ;
    }   

    /**
     * Seat 0 contributes only its hand to the summary; seats 1 to 3 add their bet and win, and
     * their wins are summed. Wins of 20, -10 and 0 give a total of 10, which replaces any pending
     * refund. The total can be negative, and RunNote would then subtract it from the coins.
     */
    public void SaveRate( RUser [] InUser ) {
        String LastGame = "開局資料\r\n" ;        
        int Return = 0 ;
        for( int i=0; i<4; i++ ){
            RUser TheUser = InUser[i] ;
            // BC0 and BC1 are used as indexes into RConfig.CASE, so they must lie inside that
            // array.
            String TheL = String.format("\r\n%s手牌：%s%s ", RConfig.NEWS_NAME[i], RConfig.CASE[TheUser.BC0()], RConfig.CASE[TheUser.BC1()] ) ;
            if( 0==i ){
                TheL = TheL + "\r\n" ;
            }else{
                Return += TheUser.GetWin() ;
                TheL = TheL + String.format("押注：%d , 得：%d\r\n", TheUser.GetNote(), TheUser.GetWin() ) ;
            }
                
            LastGame += TheL ;
        }        
        
        LastGame += String.format("\r\n總得：%d\r\n", Return) ;
        if( Return > 0 ) LastGame += "已將總得加到桌面分。" ;        
        mSaveNote( Return, LastGame ) ;        
    }
 private void mSaveNote( int InReturnCoin, String InReturnHelp ){
        
        SharedPreferences MySP = _mUI.GetActivity().getSharedPreferences( NOTE, Context.MODE_PRIVATE);
        SharedPreferences.Editor MySPE = MySP.edit() ;
        
        int MySPIndex = 0 ;
        
        // Memory is updated before writing, so IsNote and RunNote see the new note even before the
        // commit finishes.
        _mCoinReturn = InReturnCoin ;
        _mCoinHelp = InReturnHelp ;
        
        MySPE.putInt( NOTE + MySPIndex++, _mCoinReturn ) ;        
        MySPE.putString( NOTE + MySPIndex++, _mCoinHelp ) ;
        
        MySPE.commit() ;
}
    public void InitNote (){                
        mSaveNote( 0, "" ) ;
    }
    
    /**
     * Credits the pending amount to the coins, clears the note, then saves the coin balance; it
     * returns the note text captured before the clear, so a call with no note returns an empty
     * string and adds 0.
     */
    public String RunNote (){
        String Ret = _mCoinHelp ;
        
        _mCoin += _mCoinReturn ;
        mSaveNote( 0, "" ) ;
        
        Save() ;
        return Ret ;
    }
    
    /**
     * True only when a summary or refund text is waiting; InitNote and RunNote make it false.
     */
    public boolean IsNote (){
        return null != _mCoinHelp && _mCoinHelp.length()>0 ;
    }
 
    /**
     * Keys are RTable plus a running index, so Load must read the fields in exactly this order;
     * inserting a field in the middle would shift the keys of every later field.
     */
    public void Save() {
            
        SharedPreferences MySP = _mUI.GetActivity().getSharedPreferences( KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor MySPE = MySP.edit() ;
        
        int MySPIndex = 0 ;
        
        MySPE.putInt( KEY + MySPIndex++, _mCoin ) ;        
        MySPE.putString( KEY + MySPIndex++, _mOpenScoreTime ) ;
        MySPE.putString( KEY + MySPIndex++, _mPass ) ;
        MySPE.putInt( KEY + MySPIndex++, _mGameId ) ;
        MySPE.putInt( KEY + MySPIndex++, _mUserId ) ;
        MySPE.putBoolean( KEY + MySPIndex++, _mNoCheckPass ) ;
        MySPE.putInt( KEY + MySPIndex++, _mGameMode ) ;
        MySPE.putInt( KEY + MySPIndex++, _mGameRound ) ;
        
        MySPE.commit() ;
    }
    
    public void Load() {
        SharedPreferences MySP = _mUI.GetActivity().getSharedPreferences( KEY, Context.MODE_PRIVATE);
         
        int MySPIndex = 0 ;     
        
        _mCoin = MySP.getInt( KEY + MySPIndex++, _mCoin ) ;        
        _mOpenScoreTime = MySP.getString( KEY + MySPIndex++, _mOpenScoreTime ) ;
        _mPass = MySP.getString( KEY + MySPIndex++, _mPass ) ;
        _mGameId = MySP.getInt( KEY + MySPIndex++, _mGameId ) ;
        _mUserId = MySP.getInt( KEY + MySPIndex++, _mUserId ) ;
        _mNoCheckPass = MySP.getBoolean( KEY + MySPIndex++, _mNoCheckPass ) ;
        
        _mGameMode = MySP.getInt( KEY + MySPIndex++, _mGameMode ) ;
        _mGameRound = MySP.getInt( KEY + MySPIndex++, _mGameRound ) ;               
    }    
    
    public int GetUserId() {
        return _mUserId ;
    }
    
    /**
     * Adds the amount and stamps the time text JMMTime.TIME returns for the HHmm pattern;
     * GetOpenCoinTime reveals that stamp only while a password is set.
     */
    public void OpenCoin( int InOpenCoin ){
           
        _mCoin += InOpenCoin ;
        
        _mOpenScoreTime = JMMTime.TIME("HHmm") ;
        
        Save() ;
    }
    
    public int GetNoteMax () { 
        return _mNoteMax ;
    }
    
    public void SetNoteMax ( int InNoteMax) { 
        _mNoteMax = InNoteMax ;
    }
    
    public String GetOpenCoinTime() { 
        return IsPass()?_mOpenScoreTime:"" ;
    }
    
    /**
     * Clearing the flag and then CloseScore both zeroes the coins and, through Save, persists the
     * flag.
     */
    public void LoginCheckPass() { 
        _mNoCheckPass = false ;
        
        CloseScore();
    }
    
    /**
     * Throws if InPass is null; an empty stored password matches only an empty input.
     */
    public boolean CheckPass( String InPass ){ 
        return InPass.equals( _mPass ) ;
    }
    
    public void NoCheckPass() {
        _mNoCheckPass = true ;
        Save() ;
    }
    
    public boolean IsCheckPass() {
        return !_mNoCheckPass ;
    }
    
    /**
     * Any password change, including clearing it, resets the coins to 0 through CloseScore. A
     * non-empty password is hashed together with the text JMMTime.TIME returns for that pattern,
     * so the same password can yield a different id when that text changes.
     */
    public void SetPass( String InPass ) {  
        
        _mPass = InPass ;
        
        _mUserId = 0 ;
        
        if( _mPass.length() == 0 ){            
            CloseScore();
        }else{
            
            String TheMD5 = JMMMd5.Md5( _mPass + JMMTime.TIME("yyyy/MM/dd yyyy/MM/dd") ) ;
            // Keeps at most the first six hex characters of the digest; the remainder by 10000
            // then limits the id to at most four digits.
            int MD5Len = Math.min( TheMD5.length(), 6 ) ;
            String HexStr = TheMD5.substring(0, MD5Len ) ;
            _mUserId = JMM.PassToInt( HexStr.toUpperCase() )  ;
            _mUserId %= 10000 ;  
            
            CloseScore();
        }
    }
   
    public void CloseScore() {
        
        _mCoin = 0 ;
        
        Save() ;
    }
    
    public boolean IsPass() {
        return ( _mPass.length() != 0 );
    }    
    
    public int GetCoin() {
        return _mCoin ;
    }   

    public void AddWinCoin (int InWinCoin ){
        
        _mCoin += InWinCoin ;
        Save() ;
    }
    
    /**
     * Takes the bet only when the balance covers it: with 50 coins, a bet of 50 leaves 0 and
     * returns true, while a bet of 51 changes nothing and returns false.
     */
    public boolean SubNoteCoin ( int InNoteCoin ) {        
        if( _mCoin >= InNoteCoin ){
            _mCoin -= InNoteCoin ;
        
            Save() ;
            return true ;
        }
        return false ;
    }
    
    /**
     * Mode 0 also resets the round count, and both values are saved; ModeIsOne and ModeIsFriend
     * test for modes 1 and 2.
     */
    public void SetGameMode ( int InGameMode ) {
        _mGameMode = InGameMode ;         
        if( 0 == _mGameMode ) _mGameRound = 0 ;
        Save() ;
    }
    public int GetGameMode () {
        return _mGameMode ;
    }
    public boolean ModeIsOne () {
        return 1 == _mGameMode ;
    }
    public boolean ModeIsFriend () {
        return 2 == _mGameMode ;
    }
    
    public boolean IsWin28 () {
        return _mWin28 ;
    }    
    public void SetWin28 (boolean InWin) {
        _mWin28  = InWin ;
    } 
    
    public boolean IsWinBG () {
        return _mWinBG ;
    }    
    public void SetWinBG (boolean InWin) {
        _mWinBG  = InWin ;
    } 
    
    
    public boolean IsWinFlat0 () {
        return _mWinFlat0 ;
    }    
    public void SetWinFlat0 (boolean InWin) {
        _mWinFlat0  = InWin ;
    } 
    
    public boolean IsWinFlat1 () {
        return _mWinFlat1 ;
    }    
    public void SetWinFlat1 (boolean InWin) {
        _mWinFlat1  = InWin ;
    } 
    
    /**
     * Uses the RTable preference file but the WIN prefix, so these keys never collide with Save's
     * keys; LoadWin must read them in this order.
     */
    public void SaveWin() {
            
        SharedPreferences MySP = _mUI.GetActivity().getSharedPreferences( KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor MySPE = MySP.edit() ;
            
        
        int MySPIndex = 0 ;
        
        MySPE.putBoolean( WIN + MySPIndex++, _mWin28 ) ;  
        MySPE.putBoolean( WIN + MySPIndex++, _mWinBG ) ; 
        MySPE.putBoolean( WIN + MySPIndex++, _mWinFlat0 ) ; 
        MySPE.putBoolean( WIN + MySPIndex++, _mWinFlat1 ) ; 
        
        MySPE.putInt( WIN + MySPIndex++, _mNoteMax ) ; 
        
        MySPE.commit() ;
    }
    
    public void LoadWin() {
        SharedPreferences MySP = _mUI.GetActivity().getSharedPreferences( KEY, Context.MODE_PRIVATE);
         
        int MySPIndex = 0 ;     
        
        _mWin28 = MySP.getBoolean( WIN + MySPIndex++, _mWin28 ) ;         
        _mWinBG = MySP.getBoolean( WIN + MySPIndex++, _mWinBG ) ;               
        _mWinFlat0 = MySP.getBoolean( WIN + MySPIndex++, _mWinFlat0 ) ;   
        _mWinFlat1 = MySP.getBoolean( WIN + MySPIndex++, _mWinFlat1 ) ;   
        
        
        _mNoteMax = MySP.getInt( WIN + MySPIndex++, _mNoteMax ) ; 
    }  
    
    /**
     * Returns 0, 10 or 20. Rule flags are checked in order: the player-zero rule first, then an
     * exact tie, then equal tens, then a higher player hand. Any case not matched returns 0.
     */
    public int GetRate( int InUser0Hand, int InUserHand ){
        int User0Ten = InUser0Hand/10 ;
        int UserTen = InUserHand/10 ;
        
        int Rate = 0 ;
        
        // When the player's hand is below 10, this rule decides first and yields 0 before any
        // other comparison.
        if( 0 == UserTen && _mWinBG ){
            Rate = 0 ;
        }else if( InUser0Hand == InUserHand ){
            if( _mWinFlat1 ){
                Rate = 0 ; 
            }else{
                if( _mWinFlat0 ){
                    if( InUserHand >= 1000 ) {
                        Rate = 10 ;
                    }else{
                        Rate = 0 ;
                    }
                }else{
                    Rate = 10 ; 
                }
            }
        }else if( User0Ten == UserTen && _mWinFlat0 ){
            if( InUserHand >= 1000 ) {
                Rate = 10 ;
            }else{
                Rate = 0 ;
            }
        }
        else if( InUser0Hand < InUserHand ){//贏
            Rate = 20 ;  
            
        }   
        
        return Rate ;
    }
    
    /**
     * Only increments in memory; the new round is persisted at the next Save.
     */
    public void NextRound (){
        _mGameRound++ ;
    }
    
    public int GetRound () {
        return _mGameRound ;
    }
}
