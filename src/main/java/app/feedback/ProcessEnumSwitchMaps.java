/*
 * Three tables, filled once in the static initializer, turn enum ordinals into case numbers for
 * switches over process steps, processor stages and model types. Each array is sized from
 * values().length, so any ordinal is a valid index, and a constant left out or missing at runtime
 * keeps 0, which no case uses. The tables are independent of one another and of
 * ModelTypeSwitchMap, which numbers the same ModelType constants differently.
 */
package app.feedback;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType;

/**
 * Ordinal lookup tables used by switch statements over {@link ProcessType},
 * {@link ProcessorType} and {@link ModelType}.
 */
public abstract class ProcessEnumSwitchMaps {
    /**
     * Case numbers 1 to 13 by ProcessType ordinal; for example, DENOISE_AUDIO_WITH_V1 maps to 9
     * wherever it sits in the enum.
     */
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ProcessType;
    /**
     * Case numbers 1 to 10 by ProcessorType ordinal.
     */
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ProcessorType;
    /**
     * Case numbers 1 to 4 by ModelType ordinal, with DE_NOISE_WITH_V3 as 1 and DE_NOISE_WITH_V1 as
     * 3, the reverse of ModelTypeSwitchMap for those two, so a switch must read the table built
     * for it.
     */
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType;

    static {
        int[] is = new int[ProcessType.values().length];
        // Each assignment has its own try, so one constant missing at runtime and throwing
        // NoSuchFieldError skips only its own slot.
        try {
            is[ProcessType.FILE_INFO_EXTRACTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.AUDIO_DENOISE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.VIDEO_DENOISE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.SAVE_DENOISED_AUDIO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.SAVE_DENOISED_VIDEO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.AUDIO_FILTER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.AUDIO_SEPARATION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.VIDEO_SEPARATION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.DENOISE_AUDIO_WITH_V1.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.DENOISE_VIDEO_WITH_V1.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.RE_DENOISE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.DENOISE_AUDIO_WITH_V2.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            is[ProcessType.DENOISE_VIDEO_WITH_V2.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ProcessType = is;
        // A new local array for each enum keeps the three tables from sharing storage.
        int[] is1 = new int[ProcessorType.values().length];
        try {
            is1[ProcessorType.INITIALIZATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProcessorType.AUDIO_CONVERTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProcessorType.AUDIO_EXTRACTOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProcessorType.VIDEO_CONVERTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProcessorType.DENOISE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProcessorType.AV_MERGER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProcessorType.SEPARATION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProcessorType.DENOISE_WITH_V1.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProcessorType.RE_DENOISE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ProcessorType.DENOISE_WITH_V2.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ProcessorType = is1;
        // Sized by ModelType's own count, not ProcessType's, so its indexes stay in range.
        int[] is2 = new int[ModelType.values().length];
        try {
            is2[ModelType.DE_NOISE_WITH_V3.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is2[ModelType.SEPARATION_MODEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is2[ModelType.DE_NOISE_WITH_V1.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is2[ModelType.DE_NOISE_WITH_V2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType = is2;
    }
}
