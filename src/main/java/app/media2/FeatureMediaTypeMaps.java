/*
 * Builds two independent ordinal-to-case lookups: AdditionalFeature maps CAMERA to 1 and CANVAS to
 * 2, and MediaType maps VIDEO to 1, AUDIO to 2 and PHOTO to 3. Unlisted constants keep 0.
 */
package app.media2;

import com.draranor.mediaPicker.data.enums.AdditionalFeature;
import com.draranor.mediaPicker.data.enums.MediaType;

public abstract class FeatureMediaTypeMaps {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$AdditionalFeature;
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$MediaType;

    static {
        // Each array is as long as its enum's runtime constant list, so every ordinal is a valid
        // index.
        int[] featureCases = new int[AdditionalFeature.values().length];
        try {
            featureCases[AdditionalFeature.CAMERA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            featureCases[AdditionalFeature.CANVAS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$mediaPicker$data$enums$AdditionalFeature = featureCases;
        // Case numbers restart at 1 in this array, so a value of 1 means VIDEO here but CAMERA in
        // the other array.
        int[] mediaTypeCases = new int[MediaType.values().length];
        try {
            mediaTypeCases[MediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mediaTypeCases[MediaType.AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mediaTypeCases[MediaType.PHOTO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$mediaPicker$data$enums$MediaType = mediaTypeCases;
    }
}
