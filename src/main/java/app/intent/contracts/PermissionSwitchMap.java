/*
 * Lookup table from each PermissionTypes constant's ordinal to a case number: VIDEO 1, PHOTO 2,
 * AUDIO 3, CAMERA 4. It is built once in the static initializer and read by switch statements over
 * PermissionTypes.
 */
package app.intent.contracts;

import com.draranor.mediaPicker.data.enums.PermissionTypes;

public abstract class PermissionSwitchMap {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$PermissionTypes;

    static {
        int[] iArr = new int[PermissionTypes.values().length];
        // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves its slot at 0 without stopping the rest.
        try {
            iArr[PermissionTypes.VIDEO_PERMISSION.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[PermissionTypes.PHOTO_PERMISSION.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[PermissionTypes.AUDIO_PERMISSION.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[PermissionTypes.CAMERA_PERMISSION.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$draranor$mediaPicker$data$enums$PermissionTypes = iArr;
    }
}
