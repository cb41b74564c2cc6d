/*
 * Computes two scale factors once from the system display metrics. Pixel sizes are converted to
 * density-independent units, wrapped in a ScreenDimension, and its height and width are divided by
 * an 812 by 375 reference size.
 */
package app.config2;

import android.content.res.Resources;

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ScreenDimension;

public abstract class ScreenScale {


    public static final double screenHeightRatio;
    public static final double screenWidthRatio;


    static {
        int systemDisplayMetricsHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int screenWidthScaled = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Dividing by density and then casting to int truncates: 2340 px at density 2.75 gives
        // 850.9, which is stored as 850.
        int screenHeightPixel = (int) (systemDisplayMetricsHeight / Resources.getSystem().getDisplayMetrics().density);
        int screenWidthPixel = (int) (screenWidthScaled / Resources.getSystem().getDisplayMetrics().density);
        ScreenDimension screenDimension = new ScreenDimension(screenHeightPixel, screenWidthPixel, systemDisplayMetricsHeight, screenWidthScaled);
        // Ratios against a 375 x 812 reference layout
        screenHeightRatio = screenDimension.getHeight() / 812.0d;
        // If getWidth returns 392, the ratio is 392 / 375, about 1.045.
        screenWidthRatio = screenDimension.getWidth() / 375.0d;

    }
}
