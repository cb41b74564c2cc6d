/*
 * Dispatches to ComposeContent by $r8$classId. Ids 0 and 1 both call renderResetPrompt, and any
 * other id calls renderFooterSection. Each call gets the composer passed to invoke and
 * g0.b_2.j(1), and z_2.a is always returned.
 */
package app.feedback.compose;

import app.compose.lambdas.ComposeContent;

import mf.z_2;

import xf.n_2;

public final class ResetCallback implements n_2 {
    public final int $r8$classId;
    public final ComposeContent $tmp0;

    /**
     * The middle argument is not stored, so the changed value given to the render calls is always
     * built from the constant 1, whatever the caller supplied.
     */
    public ResetCallback(ComposeContent composeContent, int ignored, int classId) {
        this.$r8$classId = classId;
        this.$tmp0 = composeContent;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.$r8$classId;
        g0.n_2 composer = (g0.n_2) composerArg;
        ((Integer) changedArg).getClass();
        switch (classId) {
            case 0:
                {
                    int iUpdateChangedFlags = g0.b_2.j(1);
                    this.$tmp0.renderResetPrompt(composer, iUpdateChangedFlags);
                    break;
                }
            case 1:
                {
                    int iUpdateChangedFlags2 = g0.b_2.j(1);
                    this.$tmp0.renderResetPrompt(composer, iUpdateChangedFlags2);
                    break;
                }
            default:
                {
                    int iUpdateChangedFlags3 = g0.b_2.j(1);
                    this.$tmp0.renderFooterSection(composer, iUpdateChangedFlags3);
                    break;
                }
        }
        return z_2.a;
    }
}
