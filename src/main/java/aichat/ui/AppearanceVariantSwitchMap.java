/*
 * Maps each appearance Variant ordinal to a case number from 1 to 4 for a switch, filled once when
 * the class loads.
 */
package aichat.ui;

import com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig;

public abstract class AppearanceVariantSwitchMap {
    public static final int[] $SwitchMap$com$video_converter$video_compressor$screens$aiChat$IvaAppearanceConfig$Variant;

    static {
        int[] map = new int[IvaAppearanceConfig.Variant.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is swallowed and leaves
        // its slot at 0. Any other unlisted ordinal also stays 0 and matches no case.
        try {
            map[IvaAppearanceConfig.Variant.NEW_SOLID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[IvaAppearanceConfig.Variant.NEW_OPACITY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[IvaAppearanceConfig.Variant.OLD_INPUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[IvaAppearanceConfig.Variant.BUBBLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$video_converter$video_compressor$screens$aiChat$IvaAppearanceConfig$Variant = map;
    }
}
