/*
 * Re-invokes one of four composables with the stored float and long plus the composer taken from
 * p1, and ignores p2. Kind picks both the target and the fixed constant that each branch passes
 * through g0.b_2.j.
 */
package app.chat.ui;

import aichat.ui.IvaChatScreens;
import app.common.ResultUtils;

// Restart lambda for composables that take a float and a long; kind selects the target.
public final class FloatLongRenderer implements xf.n_2 {
    public final float scale;
    public final long amount;
    public final int kind;

    /**
     * Always sets kind 3, so invoke falls to the default branch and calls
     * IvaChatScreens.showSpacer; flags is not stored.
     */
    public FloatLongRenderer(float scale, int flags, long amount) {
        this.kind = 3;
        this.amount = amount;
        this.scale = scale;
    }

    public FloatLongRenderer(float scale, long amount, int flags, int kind) {
        this.kind = kind;
        this.scale = scale;
        this.amount = amount;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kinds 0 to 2 have their own branches, while 3 and any other value reach the default.
        switch (kind) {
        case 0:
        ChatScreenKt.VerticalSpacer(scale, g0.b_2.j(49), amount, (g0.n_2) p1);
        return mf.z_2.a;
        case 1:
        ChatScreenKt.DotsLoader(scale, g0.b_2.j(49), amount, (g0.n_2) p1);
        return mf.z_2.a;
        case 2:
        ResultUtils.showSpacer(scale, g0.b_2.j(1), amount, (g0.n_2) p1);
        return mf.z_2.a;
        default:
        IvaChatScreens.showSpacer(scale, g0.b_2.j(55), amount, (g0.n_2) p1);
        return mf.z_2.a;
        }
        }
}
