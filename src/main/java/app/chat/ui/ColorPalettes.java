/*
 * Supplies two fixed ChatColors sets and picks one per composition. A dark-theme override, when
 * present, decides first; otherwise the system dark-theme setting decides. Both palettes are built
 * once at class load and shared by every caller, so they act as constants.
 */
package app.chat.ui;

import kotlin.jvm.functions.Function0;
import overrides.ThemeOverrides;
import androidx.compose.foundation.DarkThemeKt;

public abstract class ColorPalettes {
    /**
     * Each palette passes 23 colors by position, and the meaning of each slot comes from the
     * ChatColors constructor. The light and dark lists must keep the same order and count for a
     * slot to mean the same thing in both themes.
     */
    public static final ChatColors lightPalette = new ChatColors(androidx.compose.ui.graphics.ColorKt.Color(4294967295L), androidx.compose.ui.graphics.ColorKt.Color(4294111991L), androidx.compose.ui.graphics.ColorKt.Color(4293519851L),
            androidx.compose.ui.graphics.ColorKt.Color(4278221567L), androidx.compose.ui.graphics.ColorKt.Color(4294967295L), androidx.compose.ui.graphics.ColorKt.Color(4278190080L), androidx.compose.ui.graphics.ColorKt.Color(4287532691L),
            androidx.compose.ui.graphics.ColorKt.Color(4289638066L), androidx.compose.ui.graphics.ColorKt.Color(4291940822L), androidx.compose.ui.graphics.ColorKt.Color(4278221567L), androidx.compose.ui.graphics.ColorKt.Color(4278221567L),
            androidx.compose.ui.graphics.ColorKt.Color(4293128447L), androidx.compose.ui.graphics.ColorKt.Color(4278221567L), androidx.compose.ui.graphics.ColorKt.Color(4294967295L), androidx.compose.ui.graphics.ColorKt.Color(4294967295L),
            androidx.compose.ui.graphics.ColorKt.Color(4294967295L), androidx.compose.ui.graphics.ColorKt.Color(4294111991L), androidx.compose.ui.graphics.ColorKt.Color(4294111991L), androidx.compose.ui.graphics.ColorKt.Color(4281648985L),
            androidx.compose.ui.graphics.ColorKt.Color(4281117004L), androidx.compose.ui.graphics.ColorKt.Color(4294916912L), androidx.compose.ui.graphics.ColorKt.Color(4294957270L), androidx.compose.ui.graphics.ColorKt.Color(4284090886L));
    /**
     * Dark counterpart of lightPalette, slot for slot.
     */
    public static final ChatColors darkPalette = new ChatColors(androidx.compose.ui.graphics.ColorKt.Color(4281084974L), androidx.compose.ui.graphics.ColorKt.Color(4280032286L), androidx.compose.ui.graphics.ColorKt.Color(4280690214L),
            androidx.compose.ui.graphics.ColorKt.Color(4278879487L), androidx.compose.ui.graphics.ColorKt.Color(4294967295L), androidx.compose.ui.graphics.ColorKt.Color(4294967295L), androidx.compose.ui.graphics.ColorKt.Color(4288190622L),
            androidx.compose.ui.graphics.ColorKt.Color(4287532691L), androidx.compose.ui.graphics.ColorKt.Color(4282006076L), androidx.compose.ui.graphics.ColorKt.Color(4278879487L), androidx.compose.ui.graphics.ColorKt.Color(4278879487L),
            androidx.compose.ui.graphics.ColorKt.Color(4278856263L), androidx.compose.ui.graphics.ColorKt.Color(4284133631L), androidx.compose.ui.graphics.ColorKt.Color(4281084974L), androidx.compose.ui.graphics.ColorKt.Color(4282006076L),
            androidx.compose.ui.graphics.ColorKt.Color(4280032286L), androidx.compose.ui.graphics.ColorKt.Color(4280032286L), androidx.compose.ui.graphics.ColorKt.Color(4282006076L), androidx.compose.ui.graphics.ColorKt.Color(4281389400L),
            androidx.compose.ui.graphics.ColorKt.Color(4280922699L), androidx.compose.ui.graphics.ColorKt.Color(4294919482L), androidx.compose.ui.graphics.ColorKt.Color(4284090886L), androidx.compose.ui.graphics.ColorKt.Color(4294957270L));

    /**
     * Needs a composer because the system theme is read through the composition. The system value
     * is read on every call, even when an override makes it irrelevant.
     */
    public static final ChatColors paletteFor(androidx.compose.runtime.Composer composer) {
        boolean systemDark = DarkThemeKt.isSystemInDarkTheme(composer, 0);
        // The override is fetched and invoked on every call rather than cached, so a change to
        // ThemeOverrides.darkThemeOverride, or to what it returns, takes effect the next time this
        // runs. For example, an override returning false yields lightPalette even when the system
        // is dark.
        Function0<Boolean> override = ThemeOverrides.darkThemeOverride;
        // A set override decides the theme instead of the system setting.
        if (override != null ? override.invoke().booleanValue() : systemDark) {
            return darkPalette;
        }
        return lightPalette;
    }
}
