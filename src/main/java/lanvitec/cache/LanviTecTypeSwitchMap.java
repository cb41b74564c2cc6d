/*
 * Built once when the class loads and then only read; a switch reads the entry at a constant's
 * ordinal to choose its case.
 */
package lanvitec.cache;

import org.draranor.cross_promo.helpers.LanviTecType;

/**
 * Maps LanviTecType ordinals to the switch labels 1 to 4.
 */
public abstract class LanviTecTypeSwitchMap {
    public static final int[] $SwitchMap$org$draranor$cross_promo$helpers$LanviTecType;

    static {
        // Sized from values() so any ordinal is a valid index; ordinals not assigned below keep 0.
        int[] ordinals = new int[LanviTecType.values().length];
        // Constants missing at runtime are skipped.
        try {
            ordinals[LanviTecType.CROSS_REWARDED_AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LanviTecType.CROSS_INTERSTITIAL_AD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LanviTecType.CROSS_NATIVE_AD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LanviTecType.CROSS_BANNER_AD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The table is published only after every entry is set, within the static initializer.
        $SwitchMap$org$draranor$cross_promo$helpers$LanviTecType = ordinals;
    }
}
