/*
 * Restart block for DrawableRenderer.RenderIcon: when invoked with a Composer, it calls RenderIcon
 * again with the stored renderer and icon. RenderIcon registers kind 0 when it returns early for a
 * null drawable and kind 1 at its normal end, and both branches do the same work.
 */
package app.lambda;

import android.graphics.drawable.Icon;

import app.callbacks.SuspendFunction2;
import app.core3.Unit;
import app.runtime.ComposeUpdater;
import app.runtime.Composer;

public final class IconLoadLambda implements SuspendFunction2 {
    public final int kind;
    public final DrawableRenderer renderer;
    public final Icon icon;

    public IconLoadLambda(DrawableRenderer drawableRenderer, Icon icon, int changed, int kind) {
        this.kind = kind;
        this.renderer = drawableRenderer;
        this.icon = icon;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0: {
                // Both branches pass the fixed value 49 rather than flags saved from the original
                // call.
                int flags = ComposeUpdater.updateChangedFlags(49);
                this.renderer.RenderIcon(this.icon, composer, flags);
                break;
            }
            default: {
                int flags = ComposeUpdater.updateChangedFlags(49);
                this.renderer.RenderIcon(this.icon, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
