/*
 * Builds a table from AdType ordinal to switch case: BANNER_AD gives 1, NATIVE_AD 2,
 * INTERSTITIAL_AD 3, and any other ordinal 0.
 */
package app.ads2;

import com.draranor.adhelper.util.AdType;

// Ordinal lookup table used when switching on AdType.
public abstract class AllAdTypesSwitchMap { public static final int[] $SwitchMap$com$draranor$adhelper$util$AdType;
static {
 int[] iArr = new int[AdType.values().length];
    // A constant missing at run time throws NoSuchFieldError, which is caught so its slot stays 0.
    try {
        iArr[AdType.BANNER_AD.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
        iArr[AdType.NATIVE_AD.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
        iArr[AdType.INTERSTITIAL_AD.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$draranor$adhelper$util$AdType = iArr;
}
}
