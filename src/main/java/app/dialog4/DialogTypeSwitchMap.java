/*
 * At class load, builds a table indexed by DialogType ordinal that gives SYSTEM_PERMISSION_DIALOG
 * 1, CUSTOM_PERMISSION_DIALOG 2 and every other constant 0.
 */
package app.dialog4;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.DialogType;

public abstract class DialogTypeSwitchMap {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$DialogType;

    static {
        final DialogType[] arr = DialogType.values();
        int[] map = new int[arr.length];
        // A NoSuchFieldError for a missing constant leaves that slot at 0 instead of failing class
        // initialization.
        try {
            map[DialogType.SYSTEM_PERMISSION_DIALOG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[DialogType.CUSTOM_PERMISSION_DIALOG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$DialogType = map;
    }
}
