package aichat.ui;

/**
 * Back callback whose handler does nothing.
 */
public final class NoOpBackCallback extends androidx.activity.OnBackPressedCallback {

    public NoOpBackCallback(boolean enabled) {
        super(enabled);
    }

    /**
     * handleOnBackPressed() is left empty, so invoking it has no effect.
     */
    @Override
    public void handleOnBackPressed() {
    }
}
