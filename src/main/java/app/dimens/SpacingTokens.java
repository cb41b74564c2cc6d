/*
 * Defines fixed spacing values as multiples of one base scale, which is the smaller of
 * DensityValues' horizontal and vertical scales, converted to float. The multipliers run from 0 to
 * 40. The class is abstract, so its constants are only read statically. Every value is computed
 * once, when this class initializes, so later changes to the DensityValues fields are not
 * reflected here.
 */
package app.dimens;

import q9.DensityValues;

public abstract class SpacingTokens {
    /**
     * Zero for any finite scale. A NaN or infinite scale times 0 gives NaN instead.
     */
    public static final float spacingNone = ((float) Math.min(DensityValues.horizontalScale, DensityValues.verticalScale)) * 0;
    /**
     * The double overload of min is used here, and its result is narrowed to float before the
     * multiplication, so any rounding happens once, on the base.
     */
    public static final float spacingUnit = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 1;
    public static final float spacingDouble = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 2;
    /**
     * With no cast, the Math.min overload follows the declared types of the two fields, but the
     * smaller scale is still the one taken.
     */
    public static final float spacingQuad = ((float) Math.min(DensityValues.horizontalScale, DensityValues.verticalScale)) * 4;
    public static final float spacingSix = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 6;
    public static final float spacingEight = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 8;
    public static final float spacingTen = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 10;
    public static final float spacingTwelve = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 12;
    /**
     * For example, scales of 2.0 and 2.5 give a base of 2.0, so this value is 32.0.
     */
    public static final float spacingSixteen = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 16;
    public static final float spacingTwenty = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 20;
    public static final float spacingTwentyFour = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 24;
    public static final float spacingThirtyTwo = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 32;
    /**
     * The largest multiple, equal to 40 times the smaller of the two scales.
     */
    public static final float spacingForty = ((float) Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale)) * 40;

    static {
        // Further scale lookups whose results are not kept.
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
        Math.min(DensityValues.horizontalScale, (double) DensityValues.verticalScale);
    }
}
