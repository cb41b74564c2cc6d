/*
 * Holds the arguments for one of two render calls and replays them when invoked with a composer.
 * Id 0, set by the first constructor, calls ComposeContent.renderList. Id 1, set by the second,
 * calls MediaScreenController.renderToggleRow. The Object-typed fields are shared between both
 * shapes and cast back in invoke, so each constructor must fill them with the types its branch
 * expects. Either branch returns z_2.a.
 */
package app.feedback.compose;

import app.compose.lambdas.ComposeContent;

import app.ui.callbacks2.ResultCallback;

import app.ui.home.MediaScreenController;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import mf.z_2;

import xf.n_2;

public final class ScreenCallback implements n_2 {
    public final int $r8$classId;
    public final Object $tmp0;
    public final Object $arg1;
    public final int $arg2;
    public final boolean $arg3;
    public final Object $arg4;
    /**
     * Holds the label in both shapes, while $arg1 holds the list for id 0 and the text for id 1.
     */
    public final String $SupportLabel;

    /**
     * The sixth argument is dropped. The last one goes into $arg2 and is later passed unchanged as
     * renderList's final argument.
     */
    public ScreenCallback(ComposeContent composeContent, SnapshotStateList list, boolean flag, ResultCallback resultCallback, String label, int ignored, int defaults) {
        this.$r8$classId = 0;
        this.$tmp0 = composeContent;
        this.$arg1 = list;
        this.$arg3 = flag;
        this.$arg4 = resultCallback;
        this.$SupportLabel = label;
        this.$arg2 = defaults;
    }

    public ScreenCallback(MediaScreenController mediaScreenController, String label, String text, boolean flag, xf.a_2 clickAction, int changed) {
        this.$r8$classId = 1;
        this.$tmp0 = mediaScreenController;
        this.$SupportLabel = label;
        this.$arg1 = text;
        this.$arg3 = flag;
        this.$arg4 = clickAction;
        this.$arg2 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only the constructors set the id, to 0 or 1, and anything but 0 takes the default
        // branch.
        switch (this.$r8$classId) {
            case 0:
                {
                    ComposeContent composeContent = (ComposeContent) this.$tmp0;
                    SnapshotStateList snapshotStateList = (SnapshotStateList) this.$arg1;
                    ResultCallback resultCallback = (ResultCallback) this.$arg4;
                    g0.n_2 composer = (g0.n_2) composerArg;
                    ((Integer) changedArg).getClass();
                    // The changed value here is the constant 49, binary 110001, not derived from
                    // $arg2, because in this shape $arg2 holds the defaults argument.
                    int iUpdateChangedFlags = g0.b_2.j(49);
                    composeContent.renderList(snapshotStateList, this.$arg3, resultCallback, this.$SupportLabel, composer, iUpdateChangedFlags, this.$arg2);
                    break;
                }
            default:
                {
                    MediaScreenController mediaScreenController = (MediaScreenController) this.$tmp0;
                    String str = (String) this.$arg1;
                    xf.a_2 clickAction = (xf.a_2) this.$arg4;
                    g0.n_2 composer = (g0.n_2) composerArg;
                    ((Integer) changedArg).intValue();
                    // In this shape $arg2 is the stored changed value, so 16 becomes 17 before
                    // g0.b_2.j.
                    int iUpdateChangedFlags2 = g0.b_2.j(this.$arg2 | 1);
                    mediaScreenController.renderToggleRow(this.$SupportLabel, str, this.$arg3, clickAction, composer, iUpdateChangedFlags2);
                    break;
                }
        }
        return z_2.a;
    }
}
