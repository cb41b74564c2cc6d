/*
 * Lookup table from MediaType ordinals to case numbers: PHOTO gets 1, and every other constant
 * stays 0 and so falls to a switch's default.
 */
package app.slider;

import com.draranor.mediaPicker.data.enums.MediaType;

public abstract class MediaTypeSwitchMap {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$MediaType;

    static {
        int[] is = new int[MediaType.values().length];
        try {
            is[MediaType.PHOTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$mediaPicker$data$enums$MediaType = is;
    }
}
