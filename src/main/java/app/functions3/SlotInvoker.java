/*
 * Lets one class stand in for five render calls on a ScreenHolder, picked by the switching value
 * fixed at construction: 0 calls renderBanner, 1 renderSettings, 2 renderScreen, 3 renderInfoIcon,
 * and any other value renderMediaPicker. invoke casts its first argument to the Composer and
 * passes it on together with a changed value from ComposeUpdater.readSlot(1), then returns
 * Unit.INSTANCE.
 */
package app.functions3;

import app.tasks2.ScreenHolder;

import compose.ComposeUpdater;
import compose.Composer;

import base.Unit;

import functions.SuspendFunction2;

public final class SlotInvoker implements SuspendFunction2 {
    public final int switching;
    public final ScreenHolder target;

    public SlotInvoker(ScreenHolder screenHolder, int flags, int i) {
        this.switching = i;
        this.target = screenHolder;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.switching;
        // The second argument must be a non-null Integer. It is unboxed, but its value is not
        // passed on, since each branch reads its changed value from readSlot(1) instead.
        Composer $composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (i) {
            case 0:
                int $changed = ComposeUpdater.readSlot(1);
                this.target.renderBanner($composer, $changed);
                break;
            case 1:
                int $changed2 = ComposeUpdater.readSlot(1);
                this.target.renderSettings($composer, $changed2);
                break;
            case 2:
                int $changed3 = ComposeUpdater.readSlot(1);
                this.target.renderScreen($composer, $changed3);
                break;
            case 3:
                int $changed4 = ComposeUpdater.readSlot(1);
                this.target.renderInfoIcon($composer, $changed4);
                break;
            default:
                int $changed5 = ComposeUpdater.readSlot(1);
                this.target.renderMediaPicker($composer, $changed5);
                break;
        }
        return Unit.INSTANCE;
    }
}
