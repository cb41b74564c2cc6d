/*
 * Replays ComposeContent.renderItems with the captured list, the boolean flag and the composer
 * passed to invoke. g0.b_2.j receives the captured changed value with bit 0 set. Both class ids
 * share this exact path, and z_2.a is always returned.
 */
package app.feedback.compose;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.compose.lambdas.ComposeContent;

import mf.z_2;

import xf.n_2;

public final class ListCallback implements n_2 {
    public final int $r8$classId;
    public final ComposeContent $tmp0;
    public final SnapshotStateList $arg1;
    public final boolean $arg2;
    /**
     * In this class $arg3, not $arg2, carries the changed value, because $arg2 holds the boolean
     * passed through to renderItems.
     */
    public final int $arg3;

    public ListCallback(ComposeContent composeContent, SnapshotStateList snapshotStateList, boolean flag, int changed, int classId) {
        this.$r8$classId = classId;
        this.$tmp0 = composeContent;
        this.$arg1 = snapshotStateList;
        this.$arg2 = flag;
        this.$arg3 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.$r8$classId;
        g0.n_2 composer = (g0.n_2) composerArg;
        ((Integer) changedArg).getClass();
        switch (classId) {
            case 0:
                {
                    // For example, a stored $arg3 of 0 yields 1.
                    int intValue = g0.b_2.j(this.$arg3 | 1);
                    this.$tmp0.renderItems(this.$arg1, this.$arg2, composer, intValue);
                    break;
                }
            default:
                {
                    int intValue = g0.b_2.j(this.$arg3 | 1);
                    this.$tmp0.renderItems(this.$arg1, this.$arg2, composer, intValue);
                    break;
                }
        }
        return z_2.a;
    }
}
