package app.background.tasks;

public interface ProcessListener {
    void onError();

    void onProgress(long j, long j2);

    void onSuccess();

    void onFileResult(String str, boolean z);

    void onStepProgress(int i, double d);

    void onFinish();

    default void onMessage(String str) {
    }

    /**
     * By default the second string is dropped and the call forwards to onFileResult.
     */
    default void onResult(String str, String str2, boolean z) {
        onFileResult(str, z);
    }

    default void onCancel() {
    }

    /** The job now holds the engine. */
    default void onEngineAcquired() {
    }

    /** The job waits behind another job. */
    default void onEngineQueued() {
    }
}
