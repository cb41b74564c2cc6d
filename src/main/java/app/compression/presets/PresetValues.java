/*
 * Holds every Preset constant as a fixed-size list in declaration order.
 */
package app.compression.presets;

import com.valronia.video_compressor.constants.Preset;

public abstract class PresetValues {
    public static final java.util.List<Preset> presets = java.util.Arrays.asList(Preset.values());
}
