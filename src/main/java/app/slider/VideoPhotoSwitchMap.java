/*
 * Lookup table from MediaType ordinals to case numbers, with VIDEO as 1 and PHOTO as 2. Any other
 * constant, or one missing at run time, keeps 0 and falls to a switch's default.
 */
package app.slider;

import com.draranor.mediaPicker.data.enums.MediaType;

public abstract class VideoPhotoSwitchMap {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$MediaType;

    static {
        int[] is = new int[MediaType.values().length];
        try {
            is[MediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[MediaType.PHOTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$mediaPicker$data$enums$MediaType = is;
    }
}
