package engine;

/**
 * An engine job owner that names its callbacks after what they mean to it: the engine was taken,
 * the job waits behind another, the run started (the last command line can be shown), the run
 * ended with output.
 */
public interface EngineOwner extends JobListener {
    void onEngineAcquired();

    void onEngineQueued();

    void reportLastMessage();

    void handleOutput(String output, boolean cancelled);

    @Override
    default void onStarting() {
        onEngineAcquired();
    }

    @Override
    default void onWaiting() {
        onEngineQueued();
    }

    @Override
    default void onStart() {
        reportLastMessage();
    }

    @Override
    default void onFailure(String message, boolean cancelled) {
        handleOutput(message, cancelled);
    }
}
