package aichat.ui;

public final class ProgressTickRunnable implements Runnable {
    public final int index;
    public final IvaJobManager controller;
    public final int tick;

    public ProgressTickRunnable(IvaJobManager controller, int tick, int index) {
        this.index = index;
        this.controller = controller;
        this.tick = tick;
    }

    @Override
    public final void run() {
        // Index 0 binds the engine again only while activeJobId is set and ffServiceBound is false. Any other
        // index binds the batch service with tick + 1 and checks no state.
        switch (this.index) {
            case 0: {
                IvaJobManager controller = this.controller;
                int tick = this.tick;
                if (controller.getActiveJobId() != null && !controller.getFfServiceBound()) {
                    int next = tick + 1;
                    controller.bindEngineService(next);
                }
                return;
            }

            default: {
                this.controller.bindBatchService(this.tick + 1);
                return;
            }
        }
    }
}
