/*
 * Replays a showActionText call with a stored label, two long values and a dismiss callback.
 */
package aichat.ui;

public final class SheetContentLambda implements xf.n_2 {
    public final String $label;
    public final long $onCommand;
    public final long $color;
    public final xf.a_2 $onDismissRequest;
    public final int $$changed;

    public SheetContentLambda(String label, long onCommand, long color, xf.a_2 onDismissRequest, int changed) {
        this.$label = label;
        this.$onCommand = onCommand;
        this.$color = color;
        this.$onDismissRequest = onDismissRequest;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        g0.n_2 composer = (g0.n_2) composerObj;
        ((Integer) changedObj).intValue();
        // Only the captured flags are used, with bit 0 set: a captured 2 becomes 3 before
        // g0.b_2.j. The incoming argument is unboxed and dropped.
        int changed = g0.b_2.j(this.$$changed | 1);
        IvaChatScreens.showActionText(this.$label, this.$onCommand, this.$color, this.$onDismissRequest, composer, changed);
        return mf.z_2.a;
    }
}
