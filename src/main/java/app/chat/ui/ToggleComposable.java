/*
 * Re-invokes BackIcon for kind 0 or ToggleButton for kind 1, casting holder to ChatColors or to a
 * callback to match.
 */
package app.chat.ui;

// Restart lambda for composables driven by a boolean flag; kind selects the target.
public final class ToggleComposable implements xf.n_2 {
    public final Object holder;
    public final boolean flag;
    public final int changedBits;
    public final int defaultBits;
    public final int kind;

    public ToggleComposable(ChatColors holder, boolean state, int changed, int defaultValue) {
        this.kind = 0;
        this.holder = holder;
        this.flag = state;
        this.changedBits = changed;
        this.defaultBits = defaultValue;
    }

    /**
     * Kind 1 stores a callback in holder, mask in changedBits and offset in defaultBits.
     */
    public ToggleComposable(boolean flag, xf.a_2 holder, int mask, int offset) {
        this.kind = 1;
        this.flag = flag;
        this.holder = holder;
        this.changedBits = mask;
        this.defaultBits = offset;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
        case 0:
        ChatScreenKt.BackIcon((app.chat.ui.ChatColors) holder, flag, (g0.n_2) p1, g0.b_2.j(changedBits | 1), defaultBits);
        return mf.z_2.a;
        default:
        // ToggleButton takes its arguments in another order: the wrapped bits, the default bits,
        // the composer, the callback, then the flag.
        app.input.FragmentUtils.ToggleButton(g0.b_2.j(changedBits | 1), defaultBits, (g0.n_2) p1, (xf.a_2) holder, flag);
        return mf.z_2.a;
        }
        }
}
