/*
 * Adapts one AudioPreviewScreen section to a two-argument composable callback: the kind chosen at
 * construction decides which section invoke renders, with the Composer passed straight through.
 */
package app.preview;

import app.core3.Unit;
import functions.SuspendFunction2;
import runtime.ComposeUpdater;
import runtime.Composer;

public final class ActionInvoker implements SuspendFunction2 {
    public final int kind;
    public final AudioPreviewScreen screen;

    public ActionInvoker(AudioPreviewScreen audioPreviewScreen, int i, int i2) {
        this.kind = i2;
        this.screen = audioPreviewScreen;
    }

    @Override // functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Kind 0 draws the logo, 1 the header, 2 the compressor icon, and any other value the
        // content; each call gets the same keyOf(1) argument.
        switch (this.kind) {
            case 0:
                this.screen.logo(composer, ComposeUpdater.keyOf(1));
                break;
            case 1:
                this.screen.header(composer, ComposeUpdater.keyOf(1));
                break;
            case 2:
                this.screen.compressorIcon(composer, ComposeUpdater.keyOf(1));
                break;
            default:
                this.screen.content(composer, ComposeUpdater.keyOf(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
