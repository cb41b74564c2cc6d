/*
 * Holds a ComposeIconHolder and, on invoke, has it draw with the given composer. A caseParam of 0
 * draws the sort header and any other value draws the sort section; the result is z_2.a in both
 * cases.
 */
package app.compose.actions;

import app.conversion.ComposeIconHolder;

import app.core3.z_2;

import xf.n_2;

public final class ActionLambdaB implements n_2 {

    public final int caseParam;
    public final ComposeIconHolder target;

    public ActionLambdaB(ComposeIconHolder target, int flags, int caseParam) {
        super();
        this.caseParam = caseParam;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int currentCase = caseParam;
        g0.n_2 composer = (g0.n_2) composerArg;

        // Only exactly 0 selects the header; 1, -1 or any other int falls through to
        // drawSortSection.
        switch (currentCase) {
            case 0: {
                int flags = g0.b_2.j(1);
                target.drawSortHeader(composer, flags);
                break;
            }

            default: {
                int flags = g0.b_2.j(1);
                target.drawSortSection(composer, flags);
                break;
            }
        }

        return z_2.a;
    }
}
