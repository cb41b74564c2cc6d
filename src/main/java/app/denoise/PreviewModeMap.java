/*
 * Maps only NOISE_LESS, to 1. Every other PreviewMode ordinal keeps 0, which a switch using this
 * table treats as its default branch.
 */
package app.denoise;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode;

// Ordinal lookup table for switches over PreviewMode.
public abstract class PreviewModeMap {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$PreviewMode;

    static {
        // Sized from values() when the class is initialized, so every ordinal has a slot.
        int[] modes = new int[PreviewMode.values().length];
        try {
            modes[PreviewMode.NOISE_LESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$PreviewMode = modes;
    }
}
