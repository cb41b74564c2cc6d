package app.ui.dimens2;

import app.navigation.ScreenDimens;

/**
 * The dp counts are scaled by the smaller of the screen's height and width ratios once, at class load. Example:
 * 2.75 and 2.0 give XL 64.
 */
public abstract class CornerRadii{



        public static final float cornerRadiusXL = (float) Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio) * 32;
        public static final float cornerRadiusLarge = (float) Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio) * 24;
        public static final float cornerRadiusMedium = (float) Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio) * 20;
        public static final float cornerRadiusSmall = (float) Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio) * 16;

}
