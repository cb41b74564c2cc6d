/*
 * Precomputes a fixed set of sizes, each its step number multiplied by the smaller of
 * ScreenDimens.widthRatio and heightRatio, so spacing follows whichever screen axis is tighter.
 * For example, widthRatio 1.2 and heightRatio 0.9 give a scale of 0.9, so dp16 is 14.4 and dp40 is
 * 36. All values are static finals computed when the class is first initialized, so later changes
 * to the two ratios do not reach them.
 */
package app.ui.theme;

import app.navigation.ScreenDimens;

public abstract class Dimens {
    /**
     * The cast applies to the minimum before the multiply, so each product is computed in float;
     * dp0 is 0 for any finite ratio.
     */
    public static final float dp0 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 0;
    public static final float dp1 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 1;
    public static final float dp2 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 2;
    public static final float dp4 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 4;
    public static final float dp6 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 6;
    public static final float dp8 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 8;
    public static final float dp10 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 10;
    public static final float dp12 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 12;
    public static final float dp16 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 16;
    public static final float dp20 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 20;
    public static final float dp22 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 22;
    public static final float dp24 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 24;
    public static final float dp28 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 28;
    public static final float dp32 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 32;
    public static final float dp40 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 40;
    public static final float dp44 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 44;
    /**
     * Field order does not matter here; each value depends only on the ratios, not on earlier
     * fields.
     */
    public static final float dp36 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 36;
    public static final float dp48 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 48;
    public static final float dp64 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 64;
    public static final float dp80 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 80;
    public static final float dp128 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 128;
    /**
     * Scales like the rest, so with a ratio of 0.9 it becomes 8999.1.
     */
    public static final float dp9999 = (float) Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio) * 9999;
}
