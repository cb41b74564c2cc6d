/*
 * Closing finishes the wrapped activity, so the screen beneath it shows again.
 */
package modules.videotools.core.composition.presentation;

import android.app.Activity;

/** Moves away from the screen of its activity. */
public class Navigator {
    private final Activity activity;

    public Navigator(Activity activity) {
        this.activity = activity;
    }

    public void close() {
        activity.finish();
    }
}
