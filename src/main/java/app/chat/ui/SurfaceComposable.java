/*
 * Re-invokes FutureConverter.renderSurface with the six stored arguments and the composer taken
 * from p1; p2 is unused.
 */
package app.chat.ui;

import app.input.FutureConverter;

// Restart lambda that re-invokes the surface composable with its default flags.
public final class SurfaceComposable implements xf.n_2 {
    public final xf.a_2 onClick;
    public final s0.d_2 alignment;
    public final F.T_2 shape;
    public final boolean enabled;
    public final xf.n_2 overlay;
    public final o0.b_2 content;
    /**
     * Gets its low bit set before g0.b_2.j, while defaultFlags is passed through raw.
     */
    public final int changed;
    public final int defaultFlags;

    public SurfaceComposable(xf.a_2 onClick, s0.d_2 alignment, F.T_2 shape, boolean enabled, xf.n_2 overlay, o0.b_2 content, int changed, int defaultFlags) {
        this.onClick = onClick;
        this.alignment = alignment;
        this.shape = shape;
        this.enabled = enabled;
        this.overlay = overlay;
        this.content = content;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // For changed 8 the wrapped value is built from 9, and defaultFlags 0 passes 0.
        FutureConverter.renderSurface(onClick, alignment, shape, enabled, overlay, content, (g0.n_2) p1, g0.b_2.j(changed | 1), defaultFlags);
        return mf.z_2.a;
    }
}
