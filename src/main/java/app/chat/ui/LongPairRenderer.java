/*
 * Re-invokes progressSizeText with the two boxed Longs, the colors and the composer taken from p1.
 */
package app.chat.ui;

// Restart lambda for the progress size text; both kinds call the same composable.
public final class LongPairRenderer implements xf.n_2 {
    public final Long first;
    public final Long second;
    public final ChatColors holder;
    public final int flags;
    public final int kind;

    public LongPairRenderer(Long first, Long second, ChatColors holder, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.holder = holder;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
        case 0:
        // Sets the lowest bit of the stored flags before g0.b_2.j: for example, flags 6 becomes 7,
        // and 7 stays 7.
        ConstantsKt.progressSizeText(first, second, holder, (g0.n_2) p1, g0.b_2.j(flags | 1));
        return mf.z_2.a;
        // Any kind other than 0 makes the identical call, so kind does not change the output.
        default:
        ConstantsKt.progressSizeText(first, second, holder, (g0.n_2) p1, g0.b_2.j(flags | 1));
        return mf.z_2.a;
        }
        }
}
