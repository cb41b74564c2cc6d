package app.ui.dimens;

import android.content.res.Resources;

/** Ratios of the screen size in dp to an 812 x 375 dp reference screen. */
public abstract class ScreenScale {

    public static final double heightRatio;

    public static final double widthRatio;

    static {
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;

        // Pixels over density gives dp, truncated toward zero. For example, 2400 px at density 3.0
        // is 800 dp.
        int heightDp = (int) (heightPixels / Resources.getSystem().getDisplayMetrics().density);
        int widthDp = (int) (widthPixels / Resources.getSystem().getDisplayMetrics().density);

        // 800 dp gives about 0.985. Values above 1 mean a taller screen than the reference.
        heightRatio = heightDp / 812d;

        widthRatio = widthDp / 375d;
    }
}
