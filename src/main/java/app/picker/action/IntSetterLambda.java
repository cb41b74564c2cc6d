/*
 * Sends a two-argument callback to one of five ComposeIconHolder rendering methods, chosen by the
 * switchId fixed at construction. Each call gets the composer taken from the first argument and
 * the stored int with bit 0 forced on, passed through g0.b_2.j.
 */
package app.picker.action;

import mf.z_2;

import xf.n_2;

public final class IntSetterLambda implements n_2 {
    public final int switchId;
    public final app.conversion.ComposeIconHolder owner;
    public final int value;

    public IntSetterLambda(app.conversion.ComposeIconHolder owner, int i, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
        this.value = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int switchId = this.switchId;
        g0.n_2 composer = (g0.n_2) composerArg;
        ((Integer) flagsArg).intValue();
        // Ids 0 and 1 both reach showActions, and ids 2 and 3 both reach showContent, with the
        // same arguments. Id 4 renders the delete button and 5 the sort section. Every other
        // value, negatives included, renders the share button.
        switch (switchId) {
            case 0:
                int flags = g0.b_2.j(this.value | 1);
                this.owner.showActions(composer, flags);
                return z_2.a;
            case 1:
                this.owner.showActions(composer, g0.b_2.j(this.value | 1));
                return z_2.a;
            case 2:
                this.owner.showContent(composer, g0.b_2.j(this.value | 1));
                return z_2.a;
            case 3:
                this.owner.showContent(composer, g0.b_2.j(this.value | 1));
                return z_2.a;
            case 4:
                this.owner.renderDeleteButton(composer, g0.b_2.j(this.value | 1));
                return z_2.a;
            case 5:
                this.owner.drawSortSection(composer, g0.b_2.j(this.value | 1));
                return z_2.a;
            default:
                this.owner.renderShareButton(composer, g0.b_2.j(this.value | 1));
                return z_2.a;
        }
    }
}
