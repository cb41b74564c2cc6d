/*
 * A process-wide singleton; attach replaces the held activity and returns the instance, so the
 * usual call is getInstance().attach(activity).start(). start fills Glide's cache with the paywall
 * background, so the screen can show it without waiting.
 */
package modules.videotools.core.loading;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.valronia.video_compressor.R;

/** Loads the paywall's background image ahead, bound to the activity that shows it. */
public class ImageLoader {
    private static ImageLoader instance;
    private Activity activity;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public ImageLoader attach(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void start() {
        // Glide.with rejects a destroyed activity, so a closing or destroyed activity skips the
        // preload.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        Glide.with(activity).load(R.drawable.purchase_screen_bg).preload();
    }
}
