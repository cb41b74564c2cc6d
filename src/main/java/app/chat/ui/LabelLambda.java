/*
 * Draws a text label from captured text, size, color, spacing and an extra int when invoked with a
 * composer.
 */
package app.chat.ui;

import widgets.ResultUtils;

public final class LabelLambda implements functions.SuspendFunction2 {
    public final String text;
    public final float size;
    public final long color;
    public final float spacing;
    public final int changedBits;
    public final int seed;

    public LabelLambda(String text, float f, long j, float f2, int i, int i2) {
        this.text = text;
        this.size = f;
        this.color = j;
        this.spacing = f2;
        this.changedBits = i;
        this.seed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        runtime.Composer composer = (runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set on changedBits before computing flags. seed goes through as the final
        // argument of ResultUtils.text rather than being mixed into the flags.
        int changedFlags = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
        long j = this.color;
        float f = this.spacing;
        ResultUtils.text(this.text, this.size, j, f, composer, changedFlags, this.seed);
        return core.Unit.INSTANCE;
    }
}
