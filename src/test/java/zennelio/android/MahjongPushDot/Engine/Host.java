/*
 * Builds the real activity under Robolectric and stands in for the GL render thread by calling the
 * view's renderer methods itself, on the test thread. Each Frame moves the main-looper clock
 * forward, draws one game frame and then runs what that frame posted, so touches, frames and
 * dialog clicks happen in a fixed order that tests can check. Static helpers read private fields
 * by reflection and reach the newest dialog through its shadow.
 */
package zennelio.android.MahjongPushDot.Engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.example.android.apis.JOpenGLSurfaceViewEX;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import zennelio.android.MahjongPushDot.Activity_F.MahjongPushDotActivity;
import zennelio.android.MahjongPushDot.Lib.R;

/**
 * Does the host's part under Robolectric: starts the activity, then drives its GL view a frame
 * at a time, with the main looper idled between frames so that dialogs appear.
 */
class Host {
	final ActivityController<MahjongPushDotActivity> _mCtl;
	final MahjongPushDotActivity _mActivity;
	final JOpenGLSurfaceViewEX _mView;

	Host(){
		// Every data source reports one hour of length (3600000 ms), so the shadow media players
		// can prepare without real sound files.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		_mCtl = Robolectric.buildActivity(MahjongPushDotActivity.class).setup();
		_mActivity = _mCtl.get();
		LinearLayout layout = _mActivity.findViewById(R.id.opengl_view);
		_mView = (JOpenGLSurfaceViewEX)layout.getChildAt(0);
		// No render thread runs here, so surface set-up is called by hand with null GL objects, at
		// the 800 by 480 size that the tap points assume.
		_mView.onSurfaceCreated(null, null);
		_mView.onSurfaceChanged(null, 800, 480);
	}

	/**
	 * Past the login dialog (dismissed) and the loading steps.
	 */
	Host Begin(){
		Frame();
		// The first frame raises the login dialog, which is dismissed without being answered.
		Dialog().dismiss();
		Until(() -> (Integer)Field(Game(), "_mLoading") == 0, 20);
		return this;
	}

	static Object Field(Object inObj, String inName){
		try{
			// Searches the class and then its superclasses; a name found nowhere ends in a
			// NullPointerException once the chain runs out.
			for(Class<?> c = inObj.getClass(); ; c = c.getSuperclass()){
				for(java.lang.reflect.Field f : c.getDeclaredFields()){
					if(f.getName().equals(inName)){
						f.setAccessible(true);
						return f.get(inObj);
					}
				}
			}
		}catch(IllegalAccessException e){
			throw new AssertionError(e);
		}
	}

	RUI UI(){
		return (RUI)Field(Field(_mActivity, "_mEngine"), "_mUI");
	}

	RGameRun Game(){
		return (RGameRun)Field(Field(_mActivity, "_mEngine"), "_mRGameRun");
	}

	int State(){
		return (Integer)Field(Game(), "_mState");
	}

	void Frame(){
		// Moving the clock 40 ms first runs delayed messages that are due, and the idle after the
		// frame runs what the frame posted, such as dialogs sent through JMMMessage.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		_mView.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void Frames(int inCount){
		for(int i = 0; i < inCount; ++i)
			Frame();
	}

	/**
	 * Runs frames until the condition holds; false if it did not within inMaxFrames.
	 */
	boolean Until(BooleanSupplier inCond, int inMaxFrames){
		// Checks before each frame, so a condition that already holds costs no frame; with
		// inMaxFrames 0 it only checks once.
		for(int i = 0; i < inMaxFrames; ++i){
			if(inCond.getAsBoolean())
				return true;
			Frame();
		}
		return inCond.getAsBoolean();
	}

	void Tap(int inX, int inY){
		// Press and release each get their own frame, so the game sees them on separate frames as
		// it would from a finger.
		_mActivity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, inX, inY, 0));
		Frame();
		_mActivity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, inX, inY, 0));
		Frame();
	}

	static AlertDialog Dialog(){
		// The newest dialog that was created, which may already have been dismissed.
		return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
	}

	static String Title(){
		AlertDialog dlg = Dialog();
		return dlg == null ? null : shadowOf(dlg).getTitle().toString();
	}

	static String Message(){
		return shadowOf(Dialog()).getMessage().toString();
	}

	static void Press(int inWhich){
		Dialog().getButton(inWhich).performClick();
		// Idling runs the handlers the click posted, so the next dialog is in place before the
		// test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void PressOk(){
		Press(DialogInterface.BUTTON_POSITIVE);
	}

	static void ClickItem(int inIndex){
		shadowOf(Dialog()).clickOnItem(inIndex);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends android.view.View> T View(int inId){
		return shadowOf(Dialog()).getView().findViewById(inId);
	}

	static SharedPreferences Prefs(String inName){
		return RuntimeEnvironment.getApplication().getSharedPreferences(inName, Context.MODE_PRIVATE);
	}
}
