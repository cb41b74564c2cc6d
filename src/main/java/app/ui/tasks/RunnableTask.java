/*
 * A Runnable that refreshes the owning fragment. Mode 0 refreshes it unconditionally, and any
 * other mode refreshes it only when the fragment's handler is set and canRefresh() returns true.
 */
package app.ui.tasks;

public final class RunnableTask implements Runnable {

    public final int mode;

    public final BaseFragment owner;

    public RunnableTask(BaseFragment baseFragment, int index) {

        this.mode = index;

        this.owner = baseFragment;
    }

    @Override
    public final void run() {
        int opcode = this.mode;

        BaseFragment owner = this.owner;

        switch (opcode) {

            case 0:

                owner.refresh();

                break;

            default:

                // The null check comes first, so canRefresh() is never called while handler is
                // null.
                if (owner.handler != null && owner.canRefresh()) {

                    owner.refresh();
                }
        }
    }
}
