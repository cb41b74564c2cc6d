/*
 * Re-invokes statusText for kind 0, or statusIcon for any other kind, with the stored queue item,
 * the colors and the composer taken from p1.
 */
package app.chat.ui;

// Restart lambda that re-invokes a queue item composable chosen by kind.
public final class StateHolderAction implements xf.n_2 {
    public final QueueItem state;
    public final ChatColors holder;
    public final int kind;

    /**
     * flags is not stored, so both branches pass the fixed g0.b_2.j(1).
     */
    public StateHolderAction(QueueItem state, ChatColors holder, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
        case 0:
        ConstantsKt.statusText(state, holder, (g0.n_2) p1, g0.b_2.j(1));
        return mf.z_2.a;
        default:
        ConstantsKt.statusIcon(state, holder, (g0.n_2) p1, g0.b_2.j(1));
        return mf.z_2.a;
        }
        }
}
