/*
 * Re-runs one of three render methods on a PickerFlagsHolder, chosen by $r8$classId: 0 calls
 * renderHeader, 1 calls renderFooter and any other value calls renderBody. Each passes the
 * composer and the stored changed value with bit 0 set through g0.b_2.j, and z_2.a is always
 * returned.
 */
package app.feedback.compose;

import mf.z_2;

import picker.PickerFlagsHolder;

import xf.n_2;

public final class ToggleCallback implements n_2 {
    public final int $r8$classId;
    public final PickerFlagsHolder $tmp0;
    public final int $arg1;

    public ToggleCallback(PickerFlagsHolder pickerFlagsHolder, int changed, int classId) {
        this.$r8$classId = classId;
        this.$tmp0 = pickerFlagsHolder;
        this.$arg1 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.$r8$classId;
        g0.n_2 composer = (g0.n_2) composerArg;
        ((Integer) changedArg).intValue();
        switch (classId) {
            case 0:
                {
                    // For example, a stored $arg1 of 2 becomes 3.
                    int iUpdateChangedFlags = g0.b_2.j(this.$arg1 | 1);
                    this.$tmp0.renderHeader(composer, iUpdateChangedFlags);
                    break;
                }
            case 1:
                {
                    int iUpdateChangedFlags = g0.b_2.j(this.$arg1 | 1);
                    this.$tmp0.renderFooter(composer, iUpdateChangedFlags);
                    break;
                }
            default:
                {
                    int iUpdateChangedFlags = g0.b_2.j(this.$arg1 | 1);
                    this.$tmp0.renderBody(composer, iUpdateChangedFlags);
                    break;
                }
        }
        return z_2.a;
    }
}
