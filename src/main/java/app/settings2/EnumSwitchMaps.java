/*
 * Builds three lookup tables, for IconSize, Theme and LanguagesName, that turn a constant's
 * ordinal into a small case number starting at 1, so a switch can branch on a fixed int rather
 * than on the ordinal. Each table is sized to its enum's values() length and filled once, in the
 * static initializer, when the class loads.
 */
package app.settings2;

import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Theme;

/**
 * A slot that is never assigned stays 0, which matches none of the case numbers, so such a
 * constant falls to the default branch of any switch that reads the table.
 */
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$core$values$icon$IconSize;
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$Theme;
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$LanguagesName;

    static {
        // Each assignment sits in its own try, so a constant missing at run time
        // (NoSuchFieldError) leaves only its slot at 0 and the rest of the initializer still runs.
        int[] is = new int[IconSize.values().length];
        try {
            is[IconSize.CUSTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[IconSize.XXL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[IconSize.XL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[IconSize.LG_PLUS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[IconSize.LG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[IconSize.MD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[IconSize.SM.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[IconSize.XS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // The case numbers follow the assignment order, from CUSTOM as 1 down to XS as 8, so
        // IconSize.MD reads 6 whatever its ordinal is.
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$core$values$icon$IconSize = is;
        int[] is1 = new int[Theme.values().length];
        try {
            is1[Theme.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[Theme.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is1[Theme.DARK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$Theme = is1;
        int[] is2 = new int[LanguagesName.values().length];
        try {
            is2[LanguagesName.ENGLISH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is2[LanguagesName.SPANISH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is2[LanguagesName.PORTUGUESE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$LanguagesName = is2;
    }
}
