package app.compression.presets;

import com.valronia.video_compressor.constants.Preset;

public abstract class PresetValues {
    /**
     * Built once, at class load, from every Preset constant in declaration order.
     */
    public static final qf.b_2 presets = q2.f_2.x(Preset.values());
}
