/*
 * Lookup table from each Status constant's ordinal to a case number: CANCELED 1, FAILED 2,
 * FINISHED 3, with any other constant left at 0. Each entry is set in its own try, so a constant
 * absent at run time is skipped.
 */
package app.processing2;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status;

public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$Status;

    static {
        int[] iArr = new int[Status.values().length];
        try {
            iArr[Status.CANCELED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Status.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Status.FINISHED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$Status = iArr;
    }
}
