package app.chat.ui;

import callbacks.NoOpCallback;
import overrides.ThemeOverrides;
import system.FileUtils;

/**
 * Both palettes are built once when the class loads and are shared by every call.
 */
public abstract class ColorPalettes {
    public static final ChatColors lightPalette = new ChatColors(graphics.Colors.fromArgb(4294967295L), graphics.Colors.fromArgb(4294111991L), graphics.Colors.fromArgb(4293519851L),
            graphics.Colors.fromArgb(4278221567L), graphics.Colors.fromArgb(4294967295L), graphics.Colors.fromArgb(4278190080L), graphics.Colors.fromArgb(4287532691L),
            graphics.Colors.fromArgb(4289638066L), graphics.Colors.fromArgb(4291940822L), graphics.Colors.fromArgb(4278221567L), graphics.Colors.fromArgb(4278221567L),
            graphics.Colors.fromArgb(4293128447L), graphics.Colors.fromArgb(4278221567L), graphics.Colors.fromArgb(4294967295L), graphics.Colors.fromArgb(4294967295L),
            graphics.Colors.fromArgb(4294967295L), graphics.Colors.fromArgb(4294111991L), graphics.Colors.fromArgb(4294111991L), graphics.Colors.fromArgb(4281648985L),
            graphics.Colors.fromArgb(4281117004L), graphics.Colors.fromArgb(4294916912L), graphics.Colors.fromArgb(4294957270L), graphics.Colors.fromArgb(4284090886L));
    public static final ChatColors darkPalette = new ChatColors(graphics.Colors.fromArgb(4281084974L), graphics.Colors.fromArgb(4280032286L), graphics.Colors.fromArgb(4280690214L),
            graphics.Colors.fromArgb(4278879487L), graphics.Colors.fromArgb(4294967295L), graphics.Colors.fromArgb(4294967295L), graphics.Colors.fromArgb(4288190622L),
            graphics.Colors.fromArgb(4287532691L), graphics.Colors.fromArgb(4282006076L), graphics.Colors.fromArgb(4278879487L), graphics.Colors.fromArgb(4278879487L),
            graphics.Colors.fromArgb(4278856263L), graphics.Colors.fromArgb(4284133631L), graphics.Colors.fromArgb(4281084974L), graphics.Colors.fromArgb(4282006076L),
            graphics.Colors.fromArgb(4280032286L), graphics.Colors.fromArgb(4280032286L), graphics.Colors.fromArgb(4282006076L), graphics.Colors.fromArgb(4281389400L),
            graphics.Colors.fromArgb(4280922699L), graphics.Colors.fromArgb(4294919482L), graphics.Colors.fromArgb(4284090886L), graphics.Colors.fromArgb(4294957270L));

    /**
     * A non-null darkThemeOverride beats the system dark setting, and its result picks the palette
     * each time this runs.
     */
    public static final ChatColors paletteFor(runtime.Composer composer) {
        boolean systemDark = FileUtils.isDarkTheme(composer);
        NoOpCallback override = ThemeOverrides.darkThemeOverride;
        // A set override decides the theme instead of the system setting.
        if (override != null ? ((Boolean) override.invoke()).booleanValue() : systemDark) {
            return darkPalette;
        }
        return lightPalette;
    }
}
