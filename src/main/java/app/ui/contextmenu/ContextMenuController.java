/*
 * F0 stores this node in anchorHolder.n and G0 clears it again. p0 runs onInvoke on the
 * coordinates only while H is true, caching the result in currentOffset, and otherwise returns the
 * last cached offset. n0 returns that same offset packed by c().
 */
package app.ui.contextmenu;

import O.D_2;
import O.y_2;

import O0.w_2;

import Q0.k;
import Q0.m_2;

import Z.L_2;
import Z.M_2;

import app.bridge.h_2;

import kotlinx.coroutines.Job;

/**
 * Modifier node that provides the context menu's position.
 */
public final class ContextMenuController extends m_2 implements k, V.d_2 {
    public ContextMenuController(h_2 anchorHolder, L_2 positionProvider, M_2 menuState, D_2 onInvoke) {
        this.anchorHolder = anchorHolder;
        this.positionProvider = positionProvider;
        this.menuState = menuState;
        this.onInvoke = onInvoke;
        // Derived state built from y_2(this, 14). C() reads its current value.
        this.rectState = androidx.compose.runtime.d_2.e(new y_2(this, 14));
        // The starting offset, returned by p0 until the first call made while H is true.
        this.currentOffset = y0.c_2.e;
    }

    @Override
    public final R.c_2 C() {
        return (R.c_2) this.rectState.getValue();
    }

    @Override
    public final void F0() {
        this.anchorHolder.n = this;
    }

    @Override
    public final void G0() {
        this.anchorHolder.n = null;
    }

    @Override
    public final long n0(w_2 coordinates) {
        return this.p0(coordinates).c();
    }

    @Override
    public final y0.c_2 p0(w_2 coordinates) {
        boolean attached = this.H;
        if (!attached) {
            return this.currentOffset;
        } else {
            // Stores the fresh offset so later calls made while H is false return it.
            y0.c_2 offset = (y0.c_2) this.onInvoke.invoke(coordinates);
            this.currentOffset = offset;
            return offset;
        }
    }

    public h_2 anchorHolder;
    public L_2 positionProvider;
    public M_2 menuState;
    public D_2 onInvoke;
    public final g0.D_2 rectState;
    public y0.c_2 currentOffset;
    public Job job;
}
