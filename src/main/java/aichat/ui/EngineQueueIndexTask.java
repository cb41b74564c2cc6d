/*
 * Runnable that carries one queue index and a mode into IvaJobManager, so the index action runs on
 * whatever thread the task is posted to.
 */
package aichat.ui;

public final class EngineQueueIndexTask implements Runnable {
    public final int mode;
    public final IvaJobManager engine;
    public final int index;

    public EngineQueueIndexTask(final IvaJobManager engine, final int index, final int mode) {
        this.mode = mode;
        this.engine = engine;
        this.index = index;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        final int index = this.index;
        final IvaJobManager engine = this.engine;
        // Mode 1 starts the index. Mode 0 records success and then advances, but only while a
        // batch is active. Any other mode marks the index as failed.
        switch (mode) {
            default: {
                IvaJobManager.access_failIndex(engine, index);
                break;
            }
            case 1: {
                engine.startIndex(index);
                break;
            }
            case 0: {
                if (engine.isBatchActive()) {
                    engine.onIndexSucceeded(index);
                    engine.advanceIndex(index);
                    break;
                }
                break;
            }
        }
    }
}
