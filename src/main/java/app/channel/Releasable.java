/*
 * A handle that can be marked released, after which checks fail.
 */
package app.channel;

public final class Releasable {
    public volatile boolean released;

    /**
     * Throws IllegalStateException once released has been set to true.
     */
    public final void ensureNotReleased() {
        if (this.released) {
            throw new IllegalStateException("Already released");
        }
    }
}
