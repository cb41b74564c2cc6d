/*
 * Two-argument render callback that forwards its stored width, height, modifier and extra value,
 * together with the composer it receives, to ChatMessageViews.renderAnimatedBox.
 */
package app.chat.ui;

public final class ComposeRenderLambda implements xf.n_2 {
    public final float width;
    public final float height;
    public final o0.b_2 modifier;
    public final int flags;
    public final int extra;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.n_2 composer = (g0.n_2) obj;
        ((Integer) obj2).getClass();
        // The low bit is set before conversion, so flags 4 becomes 5 and flags 5 stays 5.
        int changedFlags = g0.b_2.j(flags | 1);
        ChatMessageViews.renderAnimatedBox(width, height, modifier, composer, changedFlags, extra);
        return mf.z_2.a;
    }

    public ComposeRenderLambda(float f, float f2, o0.b_2 modifier, int i, int j) {
        this.width = f;
        this.height = f2;
        this.modifier = modifier;
        this.flags = i;
        this.extra = j;
    }
}
