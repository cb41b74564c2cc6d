/*
 * Turns a two-argument invoke into a call to block.renderStateContent with the stored state, the
 * first argument cast to g0.n_2, and the result of g0.b_2.j(1). The fields are set once in the
 * constructor, and every kind value takes the same path, returning z_2.a.
 */
package app.melrevio;

import app.ui.callbacks2.Cancellable;

import mf.z_2;

import app.processing5.Metadata2;

import xf.n_2;

/**
 * Restart lambda that re-invokes the state block with updated changed flags.
 */
public final class BlockAction implements n_2 {
    public final int kind;
    public final Metadata2 block;
    public final Cancellable state;

    public BlockAction(Metadata2 block, Cancellable state, int pad, int kind) {
        this.kind = kind;
        this.block = block;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        g0.n_2 composer = (g0.n_2) obj;
        ((Integer) obj2).getClass();
        // The Integer cast above throws ClassCastException for a non-Integer second argument, and
        // getClass throws NullPointerException on null; otherwise that argument's value plays no
        // part in the call.
        switch (i) {
            case 0:
            {
                int $changed = g0.b_2.j(1);
                block.renderStateContent(this.state, composer, $changed);
                return z_2.a;
            }
            default:
            {
                int $changed = g0.b_2.j(1);
                block.renderStateContent(this.state, composer, $changed);
                return z_2.a;
            }
        }
    }
}
