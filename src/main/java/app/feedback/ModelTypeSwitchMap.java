/*
 * Built once at class initialization, the table maps each ModelType ordinal to a case number from
 * 1 to 4, so a switch depends on these numbers rather than on enum order.
 */
package app.feedback;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType;

/**
 * Ordinal lookup table used by switch statements over {@link ModelType}.
 */
public abstract class ModelTypeSwitchMap {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType;

    static {
        // Slots for constants not listed keep 0, which matches no case.
        int[] is = new int[ModelType.values().length];
        // A constant absent at runtime throws NoSuchFieldError; the catch leaves only its slot at
        // 0.
        try {
            is[ModelType.DE_NOISE_WITH_V1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ModelType.DE_NOISE_WITH_V3.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ModelType.SEPARATION_MODEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ModelType.DE_NOISE_WITH_V2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType = is;
    }
}
