package common;

import android.app.Activity;

public final class ActivityUtils {

    /**
     * Starts the screen anew, so that its views are built again in the stored language. With
     * finishCurrent the running screen closes, and the new one takes its place instead of
     * stacking on it.
     */
    public static void restart(Activity activity, boolean finishCurrent) {
        activity.startActivity(activity.getIntent());
        if (finishCurrent) {
            activity.finish();
        }
    }
}
