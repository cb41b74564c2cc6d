/*
 * Defers showSelectButtons for a captured PickMode behind a two-argument callback. The composer
 * comes from the first argument. The flags come from the stored int with bit 0 forced on, passed
 * through g0.b_2.j.
 */
package app.picker.action;

import com.draranor.mediaPicker.data.enums.PickMode;

import mf.z_2;

import xf.n_2;

public final class PickModeAction implements n_2 {
    public final int switchId;
    public final app.conversion.ComposeIconHolder owner;
    public final PickMode pickMode;
    public final int value;

    public PickModeAction(app.conversion.ComposeIconHolder owner, PickMode pickMode, int i, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
        this.pickMode = pickMode;
        this.value = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int switchId = this.switchId;
        g0.n_2 composer = (g0.n_2) composerArg;
        ((Integer) flagsArg).intValue();
        // Every switchId, 0 or otherwise, leads to the same showSelectButtons call with the same
        // arguments.
        switch (switchId) {
            case 0:
                this.owner.showSelectButtons(this.pickMode, composer, g0.b_2.j(this.value | 1));
                return z_2.a;
            default:
                this.owner.showSelectButtons(this.pickMode, composer, g0.b_2.j(this.value | 1));
                return z_2.a;
        }
    }
}
