package app.ui.dimens2;

import display.DensityValues;

/**
 * The dp counts are scaled by the smaller of density and screenRatio once, at class load. Example:
 * 2.75 and 2.0 give XL 64.
 */
public abstract class CornerRadii{



        public static final float cornerRadiusXL = (float) Math.min(DensityValues.density, DensityValues.screenRatio) * 32;
        public static final float cornerRadiusLarge = (float) Math.min(DensityValues.density, DensityValues.screenRatio) * 24;
        public static final float cornerRadiusMedium = (float) Math.min(DensityValues.density, DensityValues.screenRatio) * 20;
        public static final float cornerRadiusSmall = (float) Math.min(DensityValues.density, DensityValues.screenRatio) * 16;

}
