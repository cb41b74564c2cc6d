package app.ui.contextmenu;

import B.P_2;

import K0.F_2;
import K0.z_2;

import Q0.h0_2;
import Q0.k;
import Q0.m_2;
import Q0.q_2;

import Z.L_2;

import g0.G0_2;
import g0.Y_2;
import g0.a0_2;

/**
 * Modifier node that stores the coordinates of the context
 * menu's anchor, which are updated when the node is placed.
 */
public final class ContextMenuHolder extends m_2 implements k, q_2 {
    public ContextMenuHolder(L_2 layoutState) {
        this.layoutState = layoutState;
        // Starts as null, which ContextMenuPosition treats as an anchor that has not yet been
        // placed.
        this.sourceState = androidx.compose.runtime.d_2.j(null, a0_2.b);
        P_2 handler = new P_2(this, 2);
        K0.k adapter = z_2.a;
        this.N0(new F_2(null, null, handler));
    }

    @Override
    public final void J(h0_2 config) {
        ((G0_2) this.sourceState).setValue(config);
    }

    public L_2 layoutState;
    public final Y_2 sourceState;
}
