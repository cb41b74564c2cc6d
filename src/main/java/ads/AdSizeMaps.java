/*
 * Builds, once at class load, an int table indexed by BannerAdSize ordinal, giving the four listed
 * sizes the numbers 1 to 4 in listed order. Any constant not listed keeps 0. Each assignment has
 * its own NoSuchFieldError catch, so one absent constant does not stop the rest from being filled.
 */
package ads;

import com.draranor.composeAdModule.common.adMob._enum.BannerAdSize;

/**
 * Switch map from each [BannerAdSize] constant to its branch number.
 */
public abstract class AdSizeMaps {
    public static final int[] bannerAdSizeSwitchMap;

    static {
        // One slot per constant, so every ordinal is a valid index.
        int[] iArr = new int[BannerAdSize.values().length];
        try {
            iArr[BannerAdSize.ANCHORED_ADAPTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[BannerAdSize.INLINE_ADAPTIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[BannerAdSize.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[BannerAdSize.MEDIUM.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        bannerAdSizeSwitchMap = iArr;
    }
}
