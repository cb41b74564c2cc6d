/*
 * Wraps one of four ComposeIconHolder drawing methods in a two-argument callback. The constructor
 * fixes the receiver, an int and a selector (switchId). invoke casts its first argument to g0.n_2
 * as the composer. It sets the low bit of the stored int, passes it through g0.b_2.j, and calls
 * the selected method.
 */
package app.picker.action;

import mf.z_2;

import xf.n_2;

public final class IntActionLambda implements n_2 {
    public final int switchId;
    public final app.conversion.ComposeIconHolder owner;
    public final int value;

    public IntActionLambda(app.conversion.ComposeIconHolder owner, int i, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
        this.value = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int switchId = this.switchId;
        g0.n_2 composer = (g0.n_2) composerArg;
        ((Integer) flagsArg).intValue();
        // Ids 0, 1 and 2 pick the 3x3 grid, 4x4 grid and list options. Any other id, including a
        // negative one, falls through to drawSortSection.
        switch (switchId) {
            case 0:
                this.owner.GridThreeByThreeOption(composer, g0.b_2.j(this.value | 1));
                return z_2.a;
            case 1:
                this.owner.GridFourByFourOption(composer, g0.b_2.j(this.value | 1));
                return z_2.a;
            case 2:
                this.owner.ListViewOption(composer, g0.b_2.j(this.value | 1));
                return z_2.a;
            default:
                this.owner.drawSortSection(composer, g0.b_2.j(this.value | 1));
                return z_2.a;
        }
    }
}
