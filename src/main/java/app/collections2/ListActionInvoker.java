/*
 * Adapts a two-argument callback into a single showMediaList call on a ComponentHolder, using the
 * stored item list and the composer passed at call time. Both switch branches make that same call,
 * and invoke returns z_2.a.
 */
package app.collections2;

import app.overlay.ComponentHolder;

import g0.b_2;

import java.util.ArrayList;

import app.core3.z_2;

import xf.n_2;

public final class ListActionInvoker implements n_2 {
    // selects the branch taken in invoke
    public final int variant;
    public final ComponentHolder handler;
    public final ArrayList items;
    public final int flags;

    public ListActionInvoker(ComponentHolder handler, ArrayList items, int flags, int variant) {
        this.variant = variant;
        this.handler = handler;
        this.items = items;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        int variant = this.variant;
        g0.n_2 composerArg = (g0.n_2) composer;
        ((Integer) flags).intValue();
        switch (variant) {
            case 0:
                {
                    // Bit 0 of the stored flags is forced on before b_2.j, so stored flags 4
                    // become 5, while 5 stays 5.
                    int changed = b_2.j(this.flags | 1);
                    this.handler.showMediaList(this.items, composerArg, changed);
                    break;
                }
            default:
                {
                    int changed = b_2.j(this.flags | 1);
                    this.handler.showMediaList(this.items, composerArg, changed);
                    break;
                }
        }
        return z_2.a;
    }
}
