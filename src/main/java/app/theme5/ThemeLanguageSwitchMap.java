/*
 * Builds two ordinal-indexed lookup tables at class load for switches over Theme and
 * LanguagesName. Only DARK is mapped among themes, so every other theme reads 0 and falls to a
 * switch's default branch.
 */
package app.theme5;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Theme;

// Maps theme and language ordinals to their case numbers in switch statements.
public abstract class ThemeLanguageSwitchMap {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$Theme;
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$LanguagesName;

    static {
        int[] themeMap = new int[Theme.values().length];
        try {
            themeMap[Theme.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$Theme = themeMap;
        // ENGLISH, SPANISH and PORTUGUESE map to 1, 2 and 3, and other languages stay 0; each try
        // lets initialization finish if a constant is absent at run time.
        int[] languageMap = new int[LanguagesName.values().length];
        try {
            languageMap[LanguagesName.ENGLISH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            languageMap[LanguagesName.SPANISH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            languageMap[LanguagesName.PORTUGUESE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$LanguagesName = languageMap;
    }
}
