/*
 * Builds a table where only INTERSTITIAL_AD's ordinal maps to case 1. Every other ordinal, and a
 * constant missing at run time, reads 0.
 */
package app.ads2;

import com.draranor.adhelper.util.AdType;

// Ordinal lookup table used when switching on AdType.
public abstract class InterstitialSwitchMap { public static final int[] $SwitchMap$com$draranor$adhelper$util$AdType;
static {
 int[] iArr = new int[AdType.values().length];
    try {
        iArr[AdType.INTERSTITIAL_AD.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$draranor$adhelper$util$AdType = iArr;
}
}
