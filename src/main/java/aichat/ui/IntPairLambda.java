package aichat.ui;

public final class IntPairLambda implements xf.n_2 {
    public final int $value;
    public final int $byteOffset;

    public IntPairLambda(int value, int byteOffset) {
        this.$value = value;
        this.$byteOffset = byteOffset;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        g0.n_2 composer = (g0.n_2) composerObj;
        ((Integer) changedObj).intValue();
        // $byteOffset is used only as the changed flags for SavedBadge, with bit 0 forced on.
        // $value is the badge argument.
        int changed = g0.b_2.j(this.$byteOffset | 1);
        CompressionViews.SavedBadge(this.$value, composer, changed);
        return mf.z_2.a;
    }
}
