/*
 * Holds the context in which a screen's views are inflated.
 */
package modules.videotools.core.screens.common;

import android.content.Context;

/** The context a screen's views are made in. */
public class ScreenConfig {
    public final Context context;

    public ScreenConfig(Context context) {
        this.context = context;
    }
}
