/*
 * Turns a two-argument callback into one drawing call on a PickerFlagsHolder: variant 0 draws the
 * screen, 1 the content and any other value the overlay. The composer comes from the call, the
 * changed value is always b_2.j(1), and the result is always z_2.a.
 */
package app.screens3;

import app.mediapicker.PickerFlagsHolder;

import app.core3.z_2;

import xf.n_2;

public final class DialogActionInvoker implements n_2 {
    // selects which part of the screen is drawn
    public final int variant;
    public final PickerFlagsHolder screen;

    public DialogActionInvoker(PickerFlagsHolder arg2, int i2, int variant) {
        this.variant = variant;
        this.screen = arg2;
    }

    @Override
    public final Object invoke(Object composer, Object obj2) {
        int variant = this.variant;
        g0.n_2 composerArg = (g0.n_2) composer;
        ((Integer) obj2).intValue();
        // Negative values and values above 1 all fall to the overlay branch.
        switch (variant) {
            case 0:
                {
                    int changed = g0.b_2.j(1);
                    this.screen.drawScreen(composerArg, changed);
                    break;
                }
            case 1:
                {
                    int changed = g0.b_2.j(1);
                    this.screen.drawContent(composerArg, changed);
                    break;
                }
            default:
                {
                    int changed = g0.b_2.j(1);
                    this.screen.drawOverlay(composerArg, changed);
                    break;
                }
        }
        return z_2.a;
    }
}
