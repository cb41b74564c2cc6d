/*
 * Builds, once at class load, an array indexed by LanguagesName ordinal that gives each listed
 * constant a case number from 1 to 4; any other constant reads 0.
 */
package app.localization3;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName;

/**
 * Switch table mapping {@link LanguagesName} ordinals to case numbers.
 */
public abstract class LanguageOrdinalMap {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$LanguagesName;

    static {
        // Sized to the enum's constant count at run time, so every ordinal is a valid index.
        int[] cases = new int[LanguagesName.values().length];
        // Each store has its own guard, so a constant missing at run time (NoSuchFieldError)
        // leaves only its slot at 0.
        try {
            cases[LanguagesName.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[LanguagesName.ENGLISH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[LanguagesName.SPANISH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[LanguagesName.PORTUGUESE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$LanguagesName = cases;
    }
}
