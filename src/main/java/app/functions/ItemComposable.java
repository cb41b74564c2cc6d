/*
 * Replays one of two MediaScreenHandler row renderers with a captured StandardSettingsState:
 * selector 0 draws the status row and any other value draws the progress row.
 */
package app.functions;

import app.compressor.StandardSettingsState;
import app.screens2.MediaScreenHandler;
import g0.ComposeUpdater;
import g0.Composer;
import mf.Unit;
import xf.Function2;

public final class ItemComposable implements Function2 {
    public final MediaScreenHandler owner;
    public final StandardSettingsState item;
    public final int changed;
    public final int selector;

    public ItemComposable(MediaScreenHandler owner, StandardSettingsState item, int changed, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.item = item;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The fields are read once, and p1 and p2 are cast before the switch, so a non-Composer or
        // non-Integer argument fails for either selector.
        int selector = this.selector;
        MediaScreenHandler mediaScreenHandler = this.owner;
        StandardSettingsState standardSettingsState = this.item;
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (selector) {
            case 0:
                // The incoming flags are not used; the callee gets the captured changed with bit 0
                // set, so 4 becomes 5 before updateChangedFlags.
                int changedFlags = ComposeUpdater.updateChangedFlags(this.changed | 1);
                mediaScreenHandler.renderStatusRow(standardSettingsState, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                int changedFlags2 = ComposeUpdater.updateChangedFlags(this.changed | 1);
                mediaScreenHandler.renderProgressRow(standardSettingsState, composer, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
