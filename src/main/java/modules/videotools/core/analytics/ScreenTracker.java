/*
 * Sends Firebase Analytics a screen_view event carrying the given screen name, with the activity's
 * simple class name as the screen class.
 */
package modules.videotools.core.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Logs that a screen is shown. */
public class ScreenTracker {
    public static void trackScreen(Activity activity, String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", params);
    }
}
