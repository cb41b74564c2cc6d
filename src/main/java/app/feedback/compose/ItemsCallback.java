/*
 * Calls back into ComposeContent.renderItemsList with the captured SnapshotStateList and the
 * composer handed to invoke. The captured changed value reaches g0.b_2.j with its low bit forced
 * on. Id 0 and the default case run identical code, and invoke always returns z_2.a.
 */
package app.feedback.compose;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.compose.lambdas.ComposeContent;

import mf.z_2;

import xf.n_2;

public final class ItemsCallback implements n_2 {
    public final int $r8$classId;
    public final ComposeContent $tmp0;
    public final SnapshotStateList $arg1;
    public final int $arg2;

    public ItemsCallback(ComposeContent composeContent, SnapshotStateList snapshotStateList, int changed, int classId) {
        this.$r8$classId = classId;
        this.$tmp0 = composeContent;
        this.$arg1 = snapshotStateList;
        this.$arg2 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.$r8$classId;
        g0.n_2 composer = (g0.n_2) composerArg;
        ((Integer) changedArg).intValue();
        switch (classId) {
            case 0:
                {
                    // $arg2 | 1 leaves an odd value unchanged and turns an even one into the next
                    // odd number, so 4 becomes 5.
                    int iUpdateChangedFlags = g0.b_2.j(this.$arg2 | 1);
                    this.$tmp0.renderItemsList(this.$arg1, composer, iUpdateChangedFlags);
                    break;
                }
            default:
                {
                    int iUpdateChangedFlags2 = g0.b_2.j(this.$arg2 | 1);
                    this.$tmp0.renderItemsList(this.$arg1, composer, iUpdateChangedFlags2);
                    break;
                }
        }
        return z_2.a;
    }
}
