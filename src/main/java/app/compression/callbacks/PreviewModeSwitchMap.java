/*
 * Builds a table indexed by PreviewMode ordinal that gives NOISE_LESS the case number 1 and leaves
 * every other mode at 0, for use by a switch on that enum.
 */
package app.compression.callbacks;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode;

public abstract class PreviewModeSwitchMap {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$PreviewMode;

    static {
        int[] map = new int[PreviewMode.values().length];
        // NoSuchFieldError is caught so that a NOISE_LESS constant missing at run time leaves its
        // slot at 0 and does not fail class setup.
        try {
            map[PreviewMode.NOISE_LESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$PreviewMode = map;
    }
}
