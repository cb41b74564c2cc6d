/*
 * Dispatches on kind to one of the block's two render methods. Kind 0, and any kind other than 1
 * or 2, ignores the Integer's value and passes g0.b_2.j(1). Kinds 1 and 2 derive two flags from
 * the Integer's low bits and pass them to O on the composer cast to r. They render with 0 only
 * when O returns true, and otherwise call R.
 */
package app.melrevio;

import g0.r;

import mf.z_2;

import app.processing5.Metadata2;

import xf.n_2;

/**
 * Lambdas that invoke the block's content, either as a restart with updated
 * changed flags or as skippable content.
 */
public final class BlockCallAction implements n_2 {
    public final int kind;
    public final Metadata2 block;

    public BlockCallAction(Metadata2 block, int kind) {
        this.kind = kind;
        this.block = block;
    }

    public BlockCallAction(Metadata2 block, int pad, int kind) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        g0.n_2 composer = (g0.n_2) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
            {
                num.getClass();
                int $changed = g0.b_2.j(1);
                this.block.renderContent(composer, $changed);
                return z_2.a;
            }
            case 1:
            {
                int $changed = num;
                // z is false only when the low two bits equal exactly 2, and $force keeps bit 0.
                // For $changed 2, z is false and $force 0; for 3, z is true and $force 1; for 0, z
                // is true and $force 0.
                boolean z = ($changed & 3) != 2;
                int $force = $changed & 1;
                // The cast requires the composer to be an r; any other g0.n_2 throws
                // ClassCastException here.
                r composerImpl = (r) composer;
                if (composerImpl.O($force, z)) {
                    this.block.renderAlternateContent(composerImpl, 0);
                } else {
                    composerImpl.R();
                }
                return z_2.a;
            }
            case 2:
            {
                int $changed = num;
                boolean z = ($changed & 3) != 2;
                int $force = $changed & 1;
                r composerImpl = (r) composer;
                if (composerImpl.O($force, z)) {
                    this.block.renderContent(composerImpl, 0);
                } else {
                    composerImpl.R();
                }
                return z_2.a;
            }
            default:
            {
                num.getClass();
                int $changed = g0.b_2.j(1);
                this.block.renderAlternateContent(composer, $changed);
                return z_2.a;
            }
        }
    }
}
