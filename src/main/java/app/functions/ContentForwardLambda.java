/*
 * Captures the arguments of one renderValueControl call, so invoking it with a composer replays
 * that call on the same host with the same weight, onClick, shape and enabled values.
 */
package app.functions;

import app.screens2.MediaScreenHandler;

/**
 * Recomposition lambda that re-invokes the host's value control.
 */
public final class ContentForwardLambda implements xf.n_2 {
    public final MediaScreenHandler host;
    public final float weight;
    public final xf.k onClick;
    public final s0.r shape;
    public final boolean enabled;
    public ContentForwardLambda(MediaScreenHandler host, float weight,
                                  xf.k onClick,
                                  s0.r shape,
                                  boolean enabled, int flags) {
        this.host = host;
        this.weight = weight;
        this.onClick = onClick;
        this.shape = shape;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        final g0.n_2 currentComposer = (g0.n_2) composer;
        ((Integer) value).intValue();
        host.renderValueControl(weight, onClick, shape, enabled, currentComposer, g0.b_2.j(1));
        return mf.z_2.a;
    }

}
