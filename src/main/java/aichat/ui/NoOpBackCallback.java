package aichat.ui;

/**
 * Back callback whose handler does nothing.
 */
public final class NoOpBackCallback extends d.t_2 {

    public NoOpBackCallback(boolean enabled) {
        super(enabled);
    }

    /**
     * b() is left empty, so invoking it has no effect.
     */
    @Override
    public void b() {
    }
}
