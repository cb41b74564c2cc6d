/*
 * Lookup tables that turn an enum constant's ordinal into a small case number. MediaType VIDEO,
 * AUDIO and PHOTO become 1, 2 and 3, and PickMode SINGLE, BATCH_SINGLE and BATCH_MULTIPLE also
 * become 1, 2 and 3. Any ordinal not listed keeps the default 0.
 */
package app.media;

import com.draranor.mediaPicker.data.enums.MediaType;
import com.draranor.mediaPicker.data.enums.PickMode;

public abstract class MediaPickerSwitchMaps {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$MediaType;
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$PickMode;

    static {
        int[] mediaTypes = new int[MediaType.values().length];
        // A constant absent at run time throws NoSuchFieldError, which is swallowed so its slot
        // stays 0. For example, if VIDEO has ordinal 0, mediaTypes[0] becomes 1.
        try {
            mediaTypes[MediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mediaTypes[MediaType.AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mediaTypes[MediaType.PHOTO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$draranor$mediaPicker$data$enums$MediaType = mediaTypes;
        int[] pickModes = new int[PickMode.values().length];
        try {
            pickModes[PickMode.SINGLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            pickModes[PickMode.BATCH_SINGLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            pickModes[PickMode.BATCH_MULTIPLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$draranor$mediaPicker$data$enums$PickMode = pickModes;
    }
}
