/*
 * Builds two lookups from enum ordinals to case numbers. LanguageName maps only ENGLISH, to 1, and
 * Theme maps DARK to 1 and LIGHT to 2.
 */
package app.media2;

import com.draranor.mediaPicker.data.enums.Theme;
import com.draranor.mediaPicker.data.model.LanguageName;

public abstract class LanguageThemeMaps {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$model$LanguageName;
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$Theme;

    static {
        // Any language other than ENGLISH reads 0 here, which matches no listed case.
        int[] languageCases = new int[LanguageName.values().length];
        try {
            languageCases[LanguageName.ENGLISH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$mediaPicker$data$model$LanguageName = languageCases;
        int[] themeCases = new int[Theme.values().length];
        try {
            themeCases[Theme.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            themeCases[Theme.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$mediaPicker$data$enums$Theme = themeCases;
    }
}
