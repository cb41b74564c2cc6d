/*
 * Builds, once at class load, an array indexed by LanguagesName ordinal that maps SYSTEM, ENGLISH,
 * SPANISH and PORTUGUESE to the numbers 1 to 4 for use by a switch.
 */
package app.feedback.text;

import com.draranor.compose_rating_module.common.data.enums.LanguagesName;

// Lookup table from LanguagesName ordinals to switch case numbers.
public abstract class LanguageSwitchMap {
    public static final int[] $SwitchMap$com$draranor$compose_rating_module$common$data$enums$LanguagesName;

    static {
        // Sized to every constant, so entries for constants not listed below stay 0, outside the 1
        // to 4 range.
        int[] map = new int[LanguagesName.values().length];
        // If a constant is absent from the LanguagesName loaded at run time, the NoSuchFieldError
        // is swallowed and only that entry is skipped.
        try {
            map[LanguagesName.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LanguagesName.ENGLISH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LanguagesName.SPANISH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LanguagesName.PORTUGUESE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$compose_rating_module$common$data$enums$LanguagesName = map;
    }
}
