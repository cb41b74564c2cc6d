/*
 * Holds a long value and, when invoked, passes it with the first argument to m_2.h.
 */
package app.async.tasks;

import f7.m_2;

import mf.z_2;

import xf.n_2;

public final class ProgressReporterAction implements n_2 {
    public final long value;

    /**
     * The int parameter is not stored.
     */
    public ProgressReporterAction(long value, int i) {
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        m_2.h(this.value, (g0.n_2) obj, g0.b_2.j(1));
        return z_2.a;
    }
}
