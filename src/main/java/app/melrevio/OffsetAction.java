/*
 * Calls one of the block's two flagged render methods, chosen by kind: 0 picks
 * renderFlaggedContent, and any other value picks renderAlternateFlaggedContent. Each receives
 * g0.b_2.j applied to the stored offset with bit 0 set.
 */
package app.melrevio;

import mf.z_2;

import app.processing5.Metadata2;

import xf.n_2;

/**
 * Block invocation with custom changed-mask expansion.
 */
public final class OffsetAction implements n_2 {
    public final int kind;
    public final Metadata2 block;
    public final int offset;

    public OffsetAction(Metadata2 block, int offset, int kind) {
        this.kind = kind;
        this.block = block;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        g0.n_2 composer = (g0.n_2) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
            {
                int i2 = this.offset;
                // Setting bit 0 leaves an odd offset unchanged and raises an even one by one.
                // Offset 6 gives 7, offset 7 stays 7, and offset 0 gives 1.
                int $changed = g0.b_2.j(i2 | 1);
                this.block.renderFlaggedContent(composer, $changed);
                return z_2.a;
            }
            default:
            {
                int i3 = this.offset;
                int $changed = g0.b_2.j(i3 | 1);
                this.block.renderAlternateFlaggedContent(composer, $changed);
                return z_2.a;
            }
        }
    }
}
