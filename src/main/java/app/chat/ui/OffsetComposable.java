/*
 * Re-invokes ProgressBar or FutureConverter.renderOffset with two floats, a long and a modifier,
 * in the same argument order for both; the constructor that ran fixes kind.
 */
package app.chat.ui;

import app.input.FutureConverter;

// Restart lambda for composables that take two floats, a long and a modifier; kind selects the target.
public final class OffsetComposable implements xf.n_2 {
    public final float size;
    public final long duration;
    public final s0.r modifier;
    public final float offsetX;
    public final int kind;

    /**
     * Kind 0: scale becomes size and offset becomes offsetX.
     */
    public OffsetComposable(float scale, long loop, s0.r total, float offset, int count) {
        this.kind = 0;
        this.size = scale;
        this.duration = loop;
        this.modifier = total;
        this.offsetX = offset;
    }

    /**
     * Kind 1 maps the floats another way: the parameter named offset becomes size and textValue
     * becomes offsetX, so (m, 500, 4f, 12f) yields size 4 and offsetX 12.
     */
    public OffsetComposable(s0.r modifier, long value, float offset, float textValue, int flags) {
        this.kind = 1;
        this.modifier = modifier;
        this.duration = value;
        this.size = offset;
        this.offsetX = textValue;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
        case 0:
        ChatScreenKt.ProgressBar(size, offsetX, g0.b_2.j(1), duration, (g0.n_2) p1, modifier);
        return mf.z_2.a;
        // Only kind 1 is built by a constructor for this branch.
        default:
        FutureConverter.renderOffset(size, offsetX, g0.b_2.j(1), duration, (g0.n_2) p1, modifier);
        return mf.z_2.a;
        }
        }
}
