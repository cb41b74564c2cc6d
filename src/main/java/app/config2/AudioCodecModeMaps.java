/*
 * Maps each AudioCodecMode ordinal to a switch case number: AAC gets 1 and every other constant
 * stays 0. If AAC is missing at runtime, its slot is skipped rather than failing class
 * initialization.
 */
package app.config2;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode;

public abstract class AudioCodecModeMaps {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$AudioCodecMode;

    static {
        int[] codecModeCases = new int[AudioCodecMode.values().length];
        try {
            codecModeCases[AudioCodecMode.AAC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$AudioCodecMode = codecModeCases;
    }
}
