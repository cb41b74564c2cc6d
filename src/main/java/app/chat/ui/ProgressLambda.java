/*
 * Draws a progress indicator from a captured size, color value and stroke width.
 */
package app.chat.ui;

import widgets.ResultUtils;

public final class ProgressLambda implements functions.SuspendFunction2 {
    public final float size;
    public final long colorValue;
    public final float strokeWidth;

    /**
     * The constructor takes the stroke width second and the color last, while invoke passes them
     * as size, color, stroke width. Flags always come from the constant 49.
     */
    public ProgressLambda(float f, float f2, int i, long j) {
        this.size = f;
        this.colorValue = j;
        this.strokeWidth = f2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        runtime.Composer composer = (runtime.Composer) obj;
        ((Integer) obj2).getClass();
        int changedFlags = runtime.ComposeUpdater.updateChangedFlags(49);
        ResultUtils.progressIndicator(this.size, this.colorValue, this.strokeWidth, composer, changedFlags);
        return core.Unit.INSTANCE;
    }
}
