/*
 * Draws a surface with a captured elevation when invoked with a composer, setting bit 0 of
 * changedBits before computing the flags.
 */
package app.chat.ui;

import widgets.ResultUtils;

public final class SurfaceLambda implements functions.SuspendFunction2 {
    public final float elevation;
    public final int changedBits;

    public SurfaceLambda(float f, int i) {
        this.elevation = f;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        runtime.Composer composer = (runtime.Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
        ResultUtils.surface(this.elevation, composer, changedFlags);
        return core.Unit.INSTANCE;
    }
}
