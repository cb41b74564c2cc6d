/*
 * Replays one of two composable calls with a captured size. Variants 0 and 1 draw a framed icon
 * from a bitmap result; any other variant asks a ProcessingLogger to draw its progress content.
 * The single Object target holds whichever of those two types the variant needs.
 */
package app.chat.ui;

import app.ui.state.ProcessingLogger;
import widgets.ResultUtils;

public final class ModifierLambda implements functions.SuspendFunction2 {
    public final int variant;
    public final Object target;
    public final float size;
    public final int changedBits;

    /**
     * The third argument becomes changedBits and the fourth the variant. A caller passing a
     * ProcessingLogger must use a variant other than 0 or 1, or the cast in invoke fails.
     */
    public ModifierLambda(Object obj, float f, int i, int i2) {
        this.variant = i2;
        this.target = obj;
        this.size = f;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Integer) obj2).intValue();
                int changedFlags = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                ResultUtils.framedIcon(this.size, changedFlags, (runtime.Composer) obj, (graphics.BitmapResult) this.target);
                return core.Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                int changedFlags2 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                ResultUtils.framedIcon(this.size, changedFlags2, (runtime.Composer) obj, (graphics.BitmapResult) this.target);
                return core.Unit.INSTANCE;
            default:
                runtime.Composer composer = (runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags3 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                ((ProcessingLogger) this.target).progressContent(this.size, composer, changedFlags3);
                return core.Unit.INSTANCE;
        }
    }
}
