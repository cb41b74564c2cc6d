/*
 * Fills one int table at class initialization, indexed by Theme ordinal and mapping AUTO to 1,
 * DARK to 2 and LIGHT to 3. Any other constant keeps 0.
 */
package app.theme2;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Theme;

// Ordinal lookup table used by switches over Theme
public abstract class ThemeSwitchMap {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$Theme;

    static {
        int[] themeMap = new int[Theme.values().length];
        // If a constant is missing from Theme at runtime, the NoSuchFieldError is swallowed so the
        // remaining entries are still filled.
        try {
            themeMap[Theme.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            themeMap[Theme.DARK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            themeMap[Theme.LIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$Theme = themeMap;
    }
}
