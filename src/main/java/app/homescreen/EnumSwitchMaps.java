/*
 * Builds two lookup tables indexed by enum ordinal, used for switches on these enums. Theme.DARK
 * and FilePickOption.MUSIC_SEPARATOR map to 1, and every other constant stays 0.
 */
package app.homescreen;

import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption;
import com.valronia.video_compressor.noise_reducer_v3.data.enums.Theme;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$video_converter$video_compressor$noise_reducer_v3$data$enums$Theme;
    public static final int[] $SwitchMap$com$video_converter$video_compressor$noise_reducer_v3$data$enums$FilePickOption;

    static {
        int[] themeMap = new int[Theme.values().length];
        // Catching NoSuchFieldError leaves the slot at 0 when the constant is absent at runtime,
        // rather than failing class initialization.
        try {
            themeMap[Theme.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$video_converter$video_compressor$noise_reducer_v3$data$enums$Theme = themeMap;
        int[] filePickOptionMap = new int[FilePickOption.values().length];
        try {
            filePickOptionMap[FilePickOption.MUSIC_SEPARATOR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$video_converter$video_compressor$noise_reducer_v3$data$enums$FilePickOption = filePickOptionMap;
    }
}
