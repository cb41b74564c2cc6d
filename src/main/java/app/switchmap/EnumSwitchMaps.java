/*
 * Builds one int table per enum, indexed by ordinal, that gives each listed constant a small case
 * number. PreviewMode maps ENHANCED_V3 to 1 and ENHANCED_V1 to 2, MediaType maps VIDEO to 1, and
 * ModelType maps DE_NOISE_WITH_V1 to 1. Constants that are not listed keep Java's default 0.
 */
package app.switchmap;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$PreviewMode;
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$MediaType;
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType;

    static
    {
        // Sizing by values().length keeps every ordinal in range.
        int[] previewModeMap = new int[PreviewMode.values().length];
        try
        {
            // If the enum loaded at run time lacks this constant, accessing it throws
            // NoSuchFieldError. Catching that error leaves the slot at 0 instead of failing class
            // initialization.
            previewModeMap[PreviewMode.ENHANCED_V3.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {

        }
        try
        {
            previewModeMap[PreviewMode.ENHANCED_V1.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {

        }
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$PreviewMode = previewModeMap;

        int[] mediaTypeMap = new int[MediaType.values().length];
        try
        {
            mediaTypeMap[MediaType.VIDEO.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {

        }
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$MediaType = mediaTypeMap;

        int[] modelTypeMap = new int[ModelType.values().length];
        try
        {
            modelTypeMap[ModelType.DE_NOISE_WITH_V1.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {

        }
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType = modelTypeMap;
    }

}
