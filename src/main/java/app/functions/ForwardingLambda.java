/*
 * Keeps every argument of a renderContentCard call. When invoked with a composer, it repeats that
 * call on the stored host in the same argument order, placing the new composer just before the two
 * flag values. The integer passed to invoke is unboxed and then ignored.
 */
package app.functions;

import app.screens2.MediaScreenHandler;

/**
 * Recomposition lambda that re-invokes the host's content card with updated change flags.
 */
public final class ForwardingLambda implements xf.n_2 {
    public final MediaScreenHandler host;
    public final String title;
    public final String subtitle;
    public final float iconSize;
    public final xf.k onAction;
    public final xf.a_2 onDismiss;
    public final long timeoutMillis;
    public final boolean enabled;
    public final xf.n_2 content;
    /**
     * Incoming changed bits; invoke sets bit 1 before passing them through g0.b_2.j, so flags of 4
     * become 5.
     */
    public final int flags;
    /**
     * Passed through untouched as the final argument, unlike flags.
     */
    public final int modifierFlags;
    public ForwardingLambda(MediaScreenHandler host, String title, String subtitle,
                              float iconSize, xf.k onAction, xf.a_2 onDismiss,
                              long timeoutMillis, boolean enabled,
                              xf.n_2 content,
                              int flags, int modifierFlags) {
        this.host = host;
        this.title = title;
        this.subtitle = subtitle;
        this.iconSize = iconSize;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.timeoutMillis = timeoutMillis;
        this.enabled = enabled;
        this.content = content;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        final g0.n_2 currentComposer = (g0.n_2) composer;
        ((Integer) value).intValue();
        // Content and the two callbacks are passed as the same instances that were captured, not
        // rebuilt per call.
        host.renderContentCard(title, subtitle, iconSize, onAction, onDismiss, timeoutMillis, enabled, content,
                currentComposer, g0.b_2.j(flags | 1), modifierFlags);
        return mf.z_2.a;
    }

}
