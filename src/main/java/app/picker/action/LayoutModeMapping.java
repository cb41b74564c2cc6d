/*
 * Builds, once at class load, a table from LayoutMode ordinal to a case number: GRID3x3 to 1,
 * GRID4x4 to 2, LIST to 3.
 */
package app.picker.action;

import com.draranor.mediaPicker.data.enums.LayoutMode;

public abstract class LayoutModeMapping {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$LayoutMode;

    static {
        int[] mapping = new int[LayoutMode.values().length];
        // Each entry is guarded on its own, so a constant missing from the loaded enum leaves its
        // slot at 0 and class setup does not fail.
        try {
            mapping[LayoutMode.GRID3x3.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[LayoutMode.GRID4x4.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            mapping[LayoutMode.LIST.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$draranor$mediaPicker$data$enums$LayoutMode = mapping;
    }
}
