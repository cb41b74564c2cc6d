/*
 * Maps PickMode ordinals to case numbers. Only BATCH_MULTIPLE gets 1, every other mode reads 0,
 * and a constant missing at runtime is skipped.
 */
package app.media2;

import com.draranor.mediaPicker.data.enums.PickMode;

public abstract class PickModeMaps {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$PickMode;

    static {
        int[] pickModeCases = new int[PickMode.values().length];
        try {
            pickModeCases[PickMode.BATCH_MULTIPLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$mediaPicker$data$enums$PickMode = pickModeCases;
    }
}
