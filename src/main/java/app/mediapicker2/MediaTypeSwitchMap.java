/*
 * Builds, at class load, a lookup that turns a MediaType constant's ordinal into a small case
 * number for switch statements; VIDEO, AUDIO and PHOTO get 1 to 3, and any other constant stays 0.
 */
package app.mediapicker2;

import com.draranor.mediaPicker.data.enums.MediaType;

// Maps each media type's ordinal to its case number in switch statements.
public abstract class MediaTypeSwitchMap {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$MediaType;

    static {
        // Sized by the enum's constants at run time, so a lookup by ordinal never runs past the
        // end.
        int[] map = new int[MediaType.values().length];
        // Each assignment is guarded so that a constant absent at run time leaves its entry 0
        // instead of failing class initialization.
        try {
            map[MediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MediaType.AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MediaType.PHOTO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$mediaPicker$data$enums$MediaType = map;
    }
}
