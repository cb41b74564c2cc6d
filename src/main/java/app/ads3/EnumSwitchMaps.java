/*
 * Fills three int tables once, at class initialization, one per enum. Each is indexed by a
 * constant's ordinal and holds a case number counting from 1, or 0 where no constant is mapped.
 * PreviewMode and MediaType map one constant each, and ModelType maps four. Going through
 * ordinal() keeps each number tied to its constant even if the enum's declaration order changes.
 */
package app.ads3;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode;

// Ordinal lookup tables used by switches over PreviewMode, MediaType and ModelType
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$PreviewMode;
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$MediaType;
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType;

    static {
        // Sized from values(), so every PreviewMode constant has a slot. Slots not set below keep
        // Java's default 0: any PreviewMode other than NOISE_LESS reads 0.
        int[] previewModeMap = new int[PreviewMode.values().length];
        try {
            // If this constant is absent from the enum at runtime, the NoSuchFieldError is
            // swallowed, its slot stays 0 and initialization still finishes.
            previewModeMap[PreviewMode.NOISE_LESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$PreviewMode = previewModeMap;
        int[] mediaTypeMap = new int[MediaType.values().length];
        try {
            mediaTypeMap[MediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$MediaType = mediaTypeMap;
        // Case numbers follow the order of the tries below, not the ordinals: DE_NOISE_WITH_V3
        // gets 1 and DE_NOISE_WITH_V2 gets 4.
        int[] modelTypeMap = new int[ModelType.values().length];
        try {
            modelTypeMap[ModelType.DE_NOISE_WITH_V3.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modelTypeMap[ModelType.SEPARATION_MODEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modelTypeMap[ModelType.DE_NOISE_WITH_V1.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modelTypeMap[ModelType.DE_NOISE_WITH_V2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType = modelTypeMap;
    }
}
