/*
 * Draws an icon of the captured size from a stored bitmap result when invoked with a composer.
 */
package app.chat.ui;

import widgets.ResultUtils;

public final class IconLambda implements functions.SuspendFunction2 {
    public final int variant;
    public final float size;
    public final graphics.BitmapResult icon;

    public IconLambda(float f, graphics.BitmapResult bitmapResult, int i, int i2) {
        this.variant = i2;
        this.size = f;
        this.icon = bitmapResult;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        runtime.Composer composer = (runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // Both variants make the same call, with flags from the fixed constant 1. The size goes
        // first and the bitmap last, in ResultUtils.icon's argument order, and the incoming
        // Integer is only checked for null.
        switch (i) {
            case 0:
                int changedFlags = runtime.ComposeUpdater.updateChangedFlags(1);
                ResultUtils.icon(this.size, changedFlags, composer, this.icon);
                return core.Unit.INSTANCE;
            default:
                int changedFlags2 = runtime.ComposeUpdater.updateChangedFlags(1);
                ResultUtils.icon(this.size, changedFlags2, composer, this.icon);
                return core.Unit.INSTANCE;
        }
    }
}
