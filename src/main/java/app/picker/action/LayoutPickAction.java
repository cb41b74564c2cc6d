/*
 * Defers a ComposeIconHolder.showLayout call behind a two-argument callback. The layout mode, pick
 * mode and an int are captured at construction, and the composer is supplied at call time from the
 * first argument.
 */
package app.picker.action;

import com.draranor.mediaPicker.data.enums.LayoutMode;
import com.draranor.mediaPicker.data.enums.PickMode;

import mf.z_2;

import xf.n_2;

public final class LayoutPickAction implements n_2 {
    public final LayoutMode layoutMode;
    public final int switchId;
    public final app.conversion.ComposeIconHolder owner;
    public final PickMode pickMode;
    public final int value;

    public LayoutPickAction(app.conversion.ComposeIconHolder owner, LayoutMode layoutMode, PickMode pickMode, int i, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
        this.layoutMode = layoutMode;
        this.pickMode = pickMode;
        this.value = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int switchId = this.switchId;
        g0.n_2 composer = (g0.n_2) composerArg;
        ((Integer) flagsArg).getClass();
        // Both branches make the same call, so switchId has no effect on the result. The stored
        // int gets its low bit set before going through g0.b_2.j.
        switch (switchId) {
            case 0:
                this.owner.showLayout(this.layoutMode, this.pickMode, composer, g0.b_2.j(this.value | 1));
                return z_2.a;
            default:
                this.owner.showLayout(this.layoutMode, this.pickMode, composer, g0.b_2.j(this.value | 1));
                return z_2.a;
        }
    }
}
