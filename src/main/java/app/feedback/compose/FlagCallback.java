/*
 * Re-invokes ComposeContent.renderFlag with the stored flag and the composer passed to invoke. It
 * hands g0.b_2.j the stored changed value with bit 0 set. Both ids take the identical path, and
 * the call always returns z_2.a.
 */
package app.feedback.compose;

import app.compose.lambdas.ComposeContent;

import mf.z_2;

import xf.n_2;

public final class FlagCallback implements n_2 {
    public final int $r8$classId;
    public final ComposeContent $tmp0;
    public final boolean $arg1;
    public final int $arg2;

    public FlagCallback(ComposeContent composeContent, boolean flag, int changed, int classId) {
        this.$r8$classId = classId;
        this.$tmp0 = composeContent;
        this.$arg1 = flag;
        this.$arg2 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.$r8$classId;
        g0.n_2 composer = (g0.n_2) composerArg;
        ((Integer) changedArg).getClass();
        switch (classId) {
            case 0:
                {
                    // For example, a stored $arg2 of 6 becomes 7 before reaching g0.b_2.j.
                    int intValue = g0.b_2.j(this.$arg2 | 1);
                    this.$tmp0.renderFlag(this.$arg1, composer, intValue);
                    break;
                }
            default:
                {
                    int intValue = g0.b_2.j(this.$arg2 | 1);
                    this.$tmp0.renderFlag(this.$arg1, composer, intValue);
                    break;
                }
        }
        return z_2.a;
    }
}
