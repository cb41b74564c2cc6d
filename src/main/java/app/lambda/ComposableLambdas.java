/*
 * Holds two shared Drawer instances built when the class loads. FILLED_LAMBDA wraps
 * ComposableRenderer.ALT_RENDERER and OUTLINED_LAMBDA wraps DEFAULT_RENDERER, each with its own
 * integer key and false.
 */
package app.lambda;

import app.composelambda.Drawer;

public abstract class ComposableLambdas {
    public static final Drawer FILLED_LAMBDA;
    public static final Drawer OUTLINED_LAMBDA;

    static {
        ComposableRenderer composableRenderer = ComposableRenderer.ALT_RENDERER;
        FILLED_LAMBDA = new Drawer(composableRenderer, false, 636288403);
        ComposableRenderer composableRenderer2 = ComposableRenderer.DEFAULT_RENDERER;
        OUTLINED_LAMBDA = new Drawer(composableRenderer2, false, -1357803046);
    }
}
