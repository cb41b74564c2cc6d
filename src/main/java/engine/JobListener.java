package engine;

/**
 * Receives the callbacks of the jobs it submitted to the engine queue.
 */
public interface JobListener {

    /**
     * Called before the engine runs the job, unless it is detached.
     */
    default void onStarting() {}

    /** @param cancelled true when the owner asked for the job to stop */
    void onFailure(String message, boolean cancelled);

    default void onWaiting() {}

    void onProgress(long timeMs, long totalMs);

    default void onStart() {}

    void onFinish();

    void onSuccess();
}
