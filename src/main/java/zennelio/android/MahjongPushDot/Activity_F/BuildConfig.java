package zennelio.android.MahjongPushDot.Activity_F;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
