/*
 * Restart block for five framed layouts. It holds the modifier, content Drawer and changed flags
 * of one call and, when invoked with a Composer, calls the layout chosen by kind again.
 * ProcessingModelHolder.ShowBannerFrame registers kind 2 of this class as its restart block.
 */
package app.lambda;

import app.callbacks.SuspendFunction2;
import app.composelambda.Drawer;
import app.core3.Unit;
import app.filter.Modifier;
import app.frames.FrameLayouts;
import app.input.FutureConverter;
import app.runtime.ComposeUpdater;
import app.runtime.Composer;

public final class ComposeInvoker implements SuspendFunction2 {
    public final int kind;
    public final Modifier modifier;
    public final Drawer content;
    public final int changed;

    public ComposeInvoker(Modifier modifier, Drawer drawer, int changed, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.content = drawer;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0: {
                // Bit 0 is forced on in the saved flags before they pass through
                // ComposeUpdater.updateChangedFlags, and every branch repeats this step.
                int flags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                FutureConverter.showLeadingFrame(modifier, content, composer, flags);
                break;
            }
            case 1: {
                int flags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                FutureConverter.showTrailingFrame(modifier, content, composer, flags);
                break;
            }
            case 2: {
                int flags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                ProcessingModelHolder.ShowBannerFrame(modifier, content, composer, flags);
                break;
            }
            case 3: {
                int flags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                FrameLayouts.showOverlayFrame(modifier, content, composer, flags);
                break;
            }
            // Any kind outside 0 to 3 takes the inline frame.
            default: {
                int flags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                FrameLayouts.showInlineFrame(modifier, content, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
