/*
 * Builds the game screen and acts as the OpenGL view's callback, forwarding its create, resize and
 * per-frame events to JMMUI and the RUIListen listener. Three sound channels (music, effects and
 * speech) each cache players in their own buffer. Every clip is cut from one asset archive at an
 * offset looked up in a tab-separated table loaded at construction. The three volumes and a
 * background index persist in the RUI preference file. The class also shows an optional banner ad
 * and an interstitial ad, and exposes input position, timing and a debug text line to the engine.
 */
package zennelio.android.MahjongPushDot.Engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMAdMob;
import com.example.android.apis.JMMAdMobInterstitial;
import com.example.android.apis.JMMLoop;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JMediaPlayer;
import com.example.android.apis.JMediaPlayerBuffer;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLSurfaceViewEX;

import zennelio.android.MahjongPushDot.Lib.R;

public class RUI implements JOpenGLSurfaceViewEX.Callback {
	private final static String B_KEY = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" ;   
    private final static String I_KEY = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY" ;   

    public interface RUIListen {
        void RUIListen_OnReset();
        void RUIListen_OnRun();
        void RUIListen_OnStart();
        void RUIListen_OnEnd();
    }
    
    private static String _mWave = "wave.fff" ;
    
    private JMMAdMob _mAdMob = null ;
    private JMMLoop _mLoop = null ;
    private static String KEY = "RUI" ;
    
    private int _mBackIndex = 0 ;
    private JMediaPlayerBuffer _mSoundBuffer = new JMediaPlayerBuffer() ;  
    private JMediaPlayerBuffer _mWaveBuffer = new JMediaPlayerBuffer() ;  
    private JMediaPlayerBuffer _mSpeechBuffer = new JMediaPlayerBuffer() ; 
    
    private final RUIListen _mListen ;
    private final Activity _mActivity ;
    private final REngineListen _mEngine ;
    private final JMMUI _mUI ;    
    private final double _mScreenInch ; 
    
    private JOpenGLSurfaceViewEX _mView ;
    private LinearLayout _mLayout ;
    private TextView _mDebugView ;
    
    private JMMStringArray _mWAVECSV ;
    private final JMMAdMobInterstitial _mIAds ;
    
    /**
     * The cache directory must be set on the buffers before any clip is created, and
     * setContentView must run before the findViewById lookups. The banner is built only when
     * InIsAdMob is true, while the interstitial is always created. The stored volumes are restored
     * last, once the buffers exist.
     */
    public RUI (   Activity InActivity, RUIListen InListen, REngineListen InEngine, 
                                        JMMUI InUI, boolean InIsAdMob, double InScreenInch ){
        
        _mListen = InListen ;
        _mActivity = InActivity ;
        _mEngine = InEngine ;
        _mUI = InUI ;
        _mScreenInch = InScreenInch ;
        _mSoundBuffer.SetTempDirectory( GetCacheDir() ) ;
        _mWaveBuffer.SetTempDirectory( GetCacheDir() ) ;
        _mSpeechBuffer.SetTempDirectory( GetCacheDir() ) ;
         
        _mActivity.setContentView ( R.layout.rdlg_main ) ;        
       _mView  = new JOpenGLSurfaceViewEX( InActivity, this, RConfig.WIDTH, RConfig.HEIGHT, false ) ;   
       
       _mLayout = (LinearLayout)_mActivity.findViewById(R.id.opengl_view) ;
       
        _mLayout.addView( _mView ) ;
        
        _mDebugView = (TextView)_mActivity.findViewById(R.id.debug_00 ) ; 
        
        // The debug line starts hidden, so Debug updates its text but does not show it.
        _mDebugView.setVisibility( View.GONE ) ; 
        
        
        _mWAVECSV = _mEngine.LoadCSV16("waveseek.txt") ;
        
        
        
        
        if( InIsAdMob ){
            _mAdMob=new JMMAdMob( _mActivity,  null, (LinearLayout)_mActivity.findViewById(R.id.adview), null, B_KEY ) ;
            _mAdMob.SetAdSize(0) ;
            _mAdMob.Start(null) ;
        }
        
        _mIAds = new JMMAdMobInterstitial( InActivity, I_KEY, JMMAdMob.ADMOB_TEST_DEVICE_ID ) ;
        
        mLoad() ;
     }
    
    /**
     * Volumes use keys 0 to 2, and the background index jumps to key 10 so it stays apart from
     * them; mLoad must use the same numbering.
     */
    void mSave(){
        SharedPreferences MySP = _mActivity.getSharedPreferences( KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor MySPE = MySP.edit() ;
        
        int Index = 0 ;
        float Volume = _mSoundBuffer.GetVolume() ;
        MySPE.putFloat( KEY + (Index++), Volume ) ;
        Volume = _mWaveBuffer.GetVolume() ;
        MySPE.putFloat( KEY + (Index++), Volume ) ;
        Volume = _mSpeechBuffer.GetVolume() ;
        MySPE.putFloat( KEY + (Index++), Volume ) ;
        Index = 10 ;
        MySPE.putInt( KEY + (Index++), _mBackIndex ) ;
        MySPE.commit() ;
    }
    
    void mLoad(){
        SharedPreferences MySP = _mActivity.getSharedPreferences( KEY, Context.MODE_PRIVATE);
        
        int Index = 0 ;
        // First-run defaults are 0.4 for music and 0.6 for effects and speech.
        float Volume = MySP.getFloat( KEY + (Index++), 0.4f ) ;
        _mSoundBuffer.SetVolume( Volume ) ; 
        Volume = MySP.getFloat( KEY + (Index++), 0.6f ) ;
        _mWaveBuffer.SetVolume( Volume ) ; 
        Volume = MySP.getFloat( KEY + (Index++), 0.6f ) ;
        _mSpeechBuffer.SetVolume( Volume ) ;       
        
        Index = 10 ;
        _mBackIndex = MySP.getInt( KEY + (Index++), _mBackIndex ) ;
    }
    
    public void IShow (){
        _mIAds.Show( 5 );
    }
    
    /**
     * Closes the players of the three sound channels and detaches the interstitial's listener.
     */
    public void Release (){
        _mSoundBuffer.RemoveAll() ;
        _mWaveBuffer.RemoveAll() ;
        _mSpeechBuffer.RemoveAll() ;
        _mIAds.Close() ;
    }
    
    public void PlaySound(){
        _mSoundBuffer.Play();
    }
    
    public void StopSound(){
        _mSoundBuffer.Pause();
    }
    
    /**
     * Called each frame; it updates JMMUI input and time before the listener runs game logic, so
     * the listener sees the current frame's input.
     */
    public boolean GLViewRun (){        
        mGameRun() ;  
        return false ;
    }
    
    public boolean GLViewFinish (){
        JMMLoop OldLoop = _mLoop ;
        _mLoop = null ;
        if( null != OldLoop ){ OldLoop.EndLoop(); }
        
        return false ;
    }
    
    /**
     * The scale from back buffer to view is set before the listener resets, so any coordinates
     * used during the reset are already scaled.
     */
    public boolean GLViewCreate (){
        _mUI.SetBackToViewScale( _mView.GetDevice().BackToViewScaleW(), _mView.GetDevice().BackToViewScaleH() ) ;  
        _mListen.RUIListen_OnReset() ;
        return false ;
    }
    
    public boolean GLViewSurfaceChanged ( int InW, int InH ){        
        _mUI.SetBackToViewScale( _mView.GetDevice().BackToViewScaleW(), _mView.GetDevice().BackToViewScaleH() ) ;
        return false ;
    }
    
    public String GetCacheDir (){
    	return _mActivity.getCacheDir().getPath() + "/" ;
    }
    
    public Activity GetActivity () {
        return _mActivity ;
    }
    
    public int X (){
        return _mUI.X() ;
    }
    public int Y (){
        return _mUI.Y() ;
    }   
    public boolean BN0UP (){
        return _mUI.BN0Up() ;
    }
    /**
     * Skips the frame while no view exists.
     */
    private void mGameRun(){        
        
        if ( null != _mView ) {
            _mUI.Run() ;
            _mListen.RUIListen_OnRun() ;
        }
    }
    
    public JOpenGLDevice GetD3D (){
        return ( (null != _mView) ? _mView.GetDevice() : null ) ;
    }
    
    public JMMUI GetUI (){
        return _mUI ;
    }
    
    public int Time () {
        return _mUI.Timei() ;
    }
    public void Debug ( String InStr ){
        if( null != _mDebugView ) _mDebugView.setText( InStr ) ;
    }    
    public void Debug (  ){
        if( null != _mDebugView ) _mDebugView.setText( null ) ;
    }

    public void ToMyHome (){        
        Intent i = new Intent(Intent.ACTION_VIEW,
                  Uri.parse("http://homepage.example/2013/05/blog-post.html"));
                _mActivity.startActivity(i);
    }
    
    public int GetBackIndex (){
        return _mBackIndex ;
    }
    /**
     * Cycles between 0 and 1 and saves at once.
     */
    public void NextBackIndex (){
        ++_mBackIndex ;
        if( _mBackIndex >= 2 ) _mBackIndex = 0 ;
        mSave() ;
    }
    
    /**
     * Takes a percentage: 60 sets a volume of 0.6. The same holds for the other two channels.
     */
    public void SoundVolume (int InS){
        _mSoundBuffer.SetVolume( InS/100.0f )  ;
        mSave() ;
    }
    public void WaveVolume (int InW){
        _mWaveBuffer.SetVolume( InW/100.0f )  ;
        mSave() ;
    }
    public void SpeechVolume (int InS){
        _mSpeechBuffer.SetVolume( InS/100.0f )  ; 
        mSave() ;
    }    
    
    /**
     * Returns the archive offset from the second tab-separated field of the clip's row. It returns
     * 0 when the name has no row or no such field, and callers treat 0 as "do not play".
     */
    private int mWaveSeek( String InWave ){
    	int Ret = 0 ;
    	String TF = _mWAVECSV.FindEx( InWave ) ;
    	if( null != TF ){
    		String Seek = JMM.strchr16( TF, 1, '\t' ) ;
    		if( null != Seek ) Ret = JMM.atoi(Seek) ;
    	}
    	return Ret ;
    }
    
    /**
     * Null stops all music. A track not in the buffer first clears the buffer, so at most one
     * music track is held at a time. An unknown name therefore also stops the current music.
     */
    private void mPlayMusic( String InFile ){
        if ( null==InFile ){
            _mSoundBuffer.RemoveAll() ;
        }else{
            JMediaPlayer TheMedia = _mSoundBuffer.Get( InFile ) ;
            if ( null == TheMedia ){ 
                _mSoundBuffer.RemoveAll() ;
                
                int Seek = mWaveSeek( InFile ) ;
                if( 0 == Seek ) return ;
                
                TheMedia = _mSoundBuffer.CreateByFFF( _mActivity.getAssets(),  _mWave, InFile, Seek ) ;
            }            
            
            if ( null != TheMedia ){
                TheMedia.Play( false, true );
            }
        }
    } 
    
    public void PlayTitle(){
        mPlayMusic(  "遊戲音樂1.MP3" ) ; 
    }    
    public void PlayGame(){
        mPlayMusic(  "遊戲音樂2.MP3" ) ; 
    }  
    public void PlayRun(){
        mPlayMusic(  "開牌音樂1.MP3" ) ; 
    }
    
    
    /**
     * Unlike music, effect players accumulate in the buffer without clearing, so repeated effects
     * reuse their cached player.
     */
    private void mPlayWave( String InFile ){
        if ( null==InFile ){
            _mWaveBuffer.RemoveAll() ;
        }else{
            JMediaPlayer TheMedia = _mWaveBuffer.Get( InFile ) ;
            if ( null == TheMedia ){               
                
                int Seek = mWaveSeek( InFile ) ;
                if( 0 == Seek ) return ;
                
                TheMedia = _mWaveBuffer.CreateByFFF( _mActivity.getAssets(),  _mWave, InFile, Seek ) ;
                
            }
            if ( null != TheMedia ){
                TheMedia.Play( true, false );
            }
        }
    }    
    public void PlayMJ(){      
        mPlayWave(  "麻將1.MP3" ) ; 
    }    
    public void PlayMJShuf(){      
        mPlayWave(  "麻將2.MP3" ) ; 
    }    
    public void PlayError(){      
        mPlayWave(  "WRONG.MP3" ) ; 
    }    
    public void PlayMoney(){      
        mPlayWave(  "MONEY.MP3" ) ; 
    }  
    public void PlayBN(){      
        mPlayWave(  "BUTTONDOWN.MP3" ) ; 
    }  
   
    /**
     * The buffer is cleared before the offset check, so even a name missing from the table stops
     * the current speech.
     */
    private void mPlaySpeech( String InFile ){                     
        JMediaPlayer TheMedia = _mSpeechBuffer.Get( InFile ) ;
        if ( null == TheMedia ){                 
            int Seek = mWaveSeek( InFile ) ;
            _mSpeechBuffer.RemoveAll() ;           
            
            if( 0 == Seek ) return ;
            
            TheMedia = _mSpeechBuffer.CreateByFFF( _mActivity.getAssets(),  _mWave, InFile, Seek ) ;
            
        }
        if ( null != TheMedia ){
            TheMedia.Play( true, false );
        }
    } 
    
    /**
     * A pair picks a pair clip, with 10 using its own name. Otherwise the clip is the sum modulo
     * 10, using the half variant when either tile is 10. For example, 3 and 8 give 1點.MP3, and 10
     * and 4 give 4點半.MP3.
     */
    public void PlaySpeech( int InC0, int InC1 ){              
        
        String FileName = null ;
        if( InC0 == InC1 ){
            FileName = (10== InC0 ) ? "白板對.MP3" : String.format( "%d筒對.MP3", InC0 );
        }else{
            int Val = (InC0 + InC1)%10 ;
            FileName = (10!= InC0 && 10!=InC1) ? String.format( "%d點.MP3", Val ) :String.format( "%d點半.MP3", Val ) ;
        }
        
        mPlaySpeech( FileName ) ;
        
        
    }    
    
    /**
     * InNews indexes RConfig.NEWS_NAME, the same seat names RTable uses in its summaries, so it
     * must lie inside that array.
     */
    public void PlayNews( int InNews ){              
        
        String FileName = RConfig.NEWS_NAME[InNews] ;        
        mPlaySpeech( FileName ) ;      
    }  
    
    public void PlayNote( ){              
        mPlaySpeech( "請下注.MP3" ) ;      
    }
}
