package aichat.ui;

public final class IntActionLambda implements xf.n_2 {

    public final int index;

    /**
     * column is accepted but not stored. ProgressBar gets index and changed flags of exactly 1.
     */
    public IntActionLambda(int index, int column) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        g0.n_2 composer = (g0.n_2) composerObj;
        ((Integer) changedObj).intValue();
        int changed = g0.b_2.j(1);
        CompressionViews.ProgressBar(this.index, composer, changed);
        return mf.z_2.a;
    }
}
