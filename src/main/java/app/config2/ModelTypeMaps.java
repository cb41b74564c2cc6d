/*
 * Maps ModelType ordinals to case numbers: DE_NOISE_WITH_V1 to 1, DE_NOISE_WITH_V3 to 2,
 * DE_NOISE_WITH_V2 to 3. The numbers follow this listing order.
 */
package app.config2;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType;

public abstract class ModelTypeMaps {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType;

    static {
        // Every unlisted constant stays 0, and a constant missing at runtime is skipped through
        // the NoSuchFieldError catch instead of breaking initialization.
        int[] modelTypeCases = new int[ModelType.values().length];
        try {
            modelTypeCases[ModelType.DE_NOISE_WITH_V1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modelTypeCases[ModelType.DE_NOISE_WITH_V3.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modelTypeCases[ModelType.DE_NOISE_WITH_V2.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType = modelTypeCases;
    }
}
