/*
 * Builds a lookup table once, at class load. It maps each listed SettingOptions constant's ordinal
 * to a case number from 1 to 8, so code can switch on a fixed int rather than on the enum itself.
 */
package app.settings;

import com.valronia.video_compressor.noise_reducer_v3.data.enums.SettingOptions;

public abstract class SettingOptionsMapping {
    // Maps each SettingOptions ordinal to its switch case index.
    public static final int[] $SwitchMap$com$video_converter$video_compressor$noise_reducer_v3$data$enums$SettingOptions;

    static {
        // The array is sized to the whole enum, so any constant not listed below keeps 0, a number
        // that none of the assigned cases uses.
        int[] is = new int[SettingOptions.values().length];
        // Each store has its own try block. If a constant is missing at run time, NoSuchFieldError
        // affects only that entry and leaves its slot at 0, instead of breaking class
        // initialisation.
        try {
            is[SettingOptions.ABOUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingOptions.APP_LANGUAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingOptions.RATE_US.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingOptions.LOGOUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingOptions.MORE_FROM_US.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingOptions.DELETE_ACCOUNT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingOptions.BACKGROUND_PROCESSING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[SettingOptions.STORAGE_LOCATION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$video_converter$video_compressor$noise_reducer_v3$data$enums$SettingOptions = is;
    }
}
