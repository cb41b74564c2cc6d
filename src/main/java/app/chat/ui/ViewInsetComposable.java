/*
 * Draws a full-size box dimmed with a color that z0.p_2.b derives with 0.6, made clickable through
 * hostState and padded by Spacing.MEDIUM. Its content is a ChatScreenContent built from the stored
 * fields. On each pass it also hands g0.I_2.g a DispatchAction2 for the current View. Both that
 * action and the click lambda are cached in the composer, so each is rebuilt only when its input
 * changes.
 */
package app.chat.ui;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.core2.DispatchAction2;

// Content of a dimmed full-size box that reacts to clicks and hosts the chat screen content.
public final class ViewInsetComposable implements xf.n_2 {
    public final D.j_2 hostState;
    public final xf.a_2 onClick;
    public final ChatColors state;
    public final D.j_2 scrollState;
    public final boolean enabled;
    public final F.T_2 shape;
    public final s0.d_2 alignment;
    public final o0.b_2 contentSlot;
    public final xf.n_2 overlay;

    public ViewInsetComposable(D.j_2 hostState, xf.a_2 onClick, ChatColors state, D.j_2 scrollState, boolean enabled, F.T_2 shape, s0.d_2 alignment, o0.b_2 contentSlot, xf.n_2 overlay) {
        this.hostState = hostState;
        this.onClick = onClick;
        this.state = state;
        this.scrollState = scrollState;
        this.enabled = enabled;
        this.shape = shape;
        this.alignment = alignment;
        this.contentSlot = contentSlot;
        this.overlay = overlay;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int changed = (Integer) p2;
        // changed & 3 != 2 forms the second argument to O: 2 gives false, while 0, 1 and 3 give
        // true. When O returns false the body is skipped and R is called.
        boolean skip = (changed & 3) != 2;
        g0.r it = (g0.r) p1;
        if (it.O(changed & 1, skip)) {
        View view = (View) it.k(AndroidCompositionLocals_androidKt.f);
        boolean invalid = it.i(view);
        Object tmp = it.L();
        g0.a0_2 empty = g0.m_2.a;
        // Rebuilds the view action when the View differs or when the cache slot still holds the
        // empty sentinel g0.m_2.a, then stores it with i0.
        if (invalid || tmp == empty) {
        tmp = new DispatchAction2(view, 8);
        it.i0(tmp);
        }
        g0.I_2.g((xf.a_2) tmp, it);
        s0.r m = s0.o_2.e;
        m = androidx.compose.foundation.layout.c_2.d(m, 1.0F);
        m = androidx.compose.foundation.a_2.b(m, z0.p_2.b(z0.p_2.b, 0.6F), z0.D_2.a);
        m = F.e_2.e(m);
        xf.a_2 action = onClick;
        boolean changed1 = it.g(action);
        tmp = it.L();
        // The click lambda is keyed on onClick, so a new callback yields a new ClickLambda.
        if (changed1 || tmp == empty) {
        tmp = new ClickLambda(16, action);
        it.i0(tmp);
        }
        tmp = androidx.compose.foundation.a_2.e(m, hostState, null, false, null, (xf.a_2) tmp, 28);
        tmp = androidx.compose.foundation.layout.a_2.m((s0.r) tmp, 0.0F, Spacing.MEDIUM, 1);
        // The fixed key 666379877 identifies the slot, and the content lambda captures every
        // stored field except hostState and onClick.
        o0.b_2 slot = o0.c_2.e(666379877, new ChatScreenContent(state, scrollState, enabled, shape, alignment, contentSlot, overlay), it);
        F.e_2.a((s0.r) tmp, s0.c_2.e, slot, it, 3120, 4);
        return mf.z_2.a;
        }
        it.R();
        return mf.z_2.a;
        }
}
