/*
 * Built once at class initialization, the table gives the two DialogType constants case numbers 1
 * and 2 by ordinal; any other constant, or one missing at runtime, keeps 0 and matches no case.
 */
package app.util;

import com.draranor.mediaPicker.data.enums.DialogType;

/**
 * Ordinal lookup table used by switch statements over {@link DialogType}.
 */
public abstract class DialogTypeSwitchMap {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$DialogType;

    static {
        int[] is = new int[DialogType.values().length];
        try {
            is[DialogType.SYSTEM_PERMISSION_DIALOG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DialogType.CUSTOM_PERMISSION_DIALOG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$mediaPicker$data$enums$DialogType = is;
    }
}
