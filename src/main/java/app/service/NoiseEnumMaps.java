/*
 * Fills three int tables at class load, one each for ModelType, Status and ProcessType, each
 * indexed by that enum's ordinal. Listed constants get numbers from 1 upward in the order they
 * appear, and unlisted constants keep 0. For example, statusSwitchMap[Status.CANCELLING.ordinal()]
 * is 5 and processTypeSwitchMap[ProcessType.AUDIO_DENOISE.ordinal()] is 3. The tables are built
 * one after another and share no slots. Each assignment sits in its own NoSuchFieldError catch, so
 * a constant missing at run time leaves only its own slot at 0.
 */
package app.service;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status;

/**
 * Switch maps from each noise-reducer enum constant (model type, status, process type) to its
 * branch number.
 */
public abstract class NoiseEnumMaps {
    public static final int[] modelTypeSwitchMap;
    public static final int[] statusSwitchMap;
    public static final int[] processTypeSwitchMap;

    static {
        // Sized to the enum's constant count, so every ordinal indexes inside the array; the four
        // model types get 1 to 4.
        int[] iArr = new int[ModelType.values().length];
        try {
            iArr[ModelType.DE_NOISE_WITH_V3.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ModelType.SEPARATION_MODEL.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[ModelType.DE_NOISE_WITH_V1.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[ModelType.DE_NOISE_WITH_V2.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        modelTypeSwitchMap = iArr;
        // Only five Status constants are numbered, 1 to 5; any other Status value reads 0 here.
        int[] iArr2 = new int[Status.values().length];
        try {
            iArr2[Status.CANCELED.ordinal()] = 1;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr2[Status.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e6) {
        }
        try {
            iArr2[Status.NOT_PERMITTED.ordinal()] = 3;
        } catch (NoSuchFieldError e7) {
        }
        try {
            iArr2[Status.FILE_SIZE_TOO_LARGE.ordinal()] = 4;
        } catch (NoSuchFieldError e8) {
        }
        try {
            iArr2[Status.CANCELLING.ordinal()] = 5;
        } catch (NoSuchFieldError e9) {
        }
        statusSwitchMap = iArr2;
        // The two V1 process types get 1 and 2, and the other two denoise types get 3 and 4.
        int[] iArr3 = new int[ProcessType.values().length];
        try {
            iArr3[ProcessType.DENOISE_AUDIO_WITH_V1.ordinal()] = 1;
        } catch (NoSuchFieldError e10) {
        }
        try {
            iArr3[ProcessType.DENOISE_VIDEO_WITH_V1.ordinal()] = 2;
        } catch (NoSuchFieldError e11) {
        }
        try {
            iArr3[ProcessType.AUDIO_DENOISE.ordinal()] = 3;
        } catch (NoSuchFieldError e12) {
        }
        try {
            iArr3[ProcessType.VIDEO_DENOISE.ordinal()] = 4;
        } catch (NoSuchFieldError e13) {
        }
        processTypeSwitchMap = iArr3;
    }
}
