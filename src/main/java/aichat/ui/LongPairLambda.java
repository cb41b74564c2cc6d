/*
 * Replays a showIndicatorRow call with the two stored long values and a given composer.
 */
package aichat.ui;

public final class LongPairLambda implements xf.n_2 {
    public final long $onCommand;
    public final long $valueIndex;

    public LongPairLambda(long onCommand, long valueIndex, int changed) {
        this.$onCommand = onCommand;
        this.$valueIndex = valueIndex;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        g0.n_2 composer = (g0.n_2) composerObj;
        ((Integer) changedObj).intValue();
        // Flags are always computed from the constant 1, whatever the incoming argument or the
        // value given at construction.
        int changed = g0.b_2.j(1);
        IvaChatScreens.showIndicatorRow(this.$onCommand, this.$valueIndex, composer, changed);
        return mf.z_2.a;
    }
}
