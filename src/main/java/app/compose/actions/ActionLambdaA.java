/*
 * Holds a ComposeIconHolder and a SortModeCallback so that invoke can later ask the holder to draw
 * sort mode content for that callback, using the composer it is handed. caseParam selects a switch
 * branch, and every value leads to the same drawSortModeContent call. The method then returns
 * z_2.a.
 */
package app.compose.actions;

import app.conversion.ComposeIconHolder;

import app.ui.callbacks2.SortModeCallback;

import app.core3.z_2;

import xf.n_2;

public final class ActionLambdaA implements n_2 {

    public final int caseParam;
    public final ComposeIconHolder target;
    public final SortModeCallback session;

    public ActionLambdaA(ComposeIconHolder target, SortModeCallback session, int flags, int caseParam) {
        super();
        this.caseParam = caseParam;
        this.target = target;
        this.session = session;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int currentCase = caseParam;
        // The first argument must be a g0.n_2; any other type throws ClassCastException here.
        g0.n_2 composer = (g0.n_2) composerArg;

        switch (currentCase) {
            case 0: {
                int flags = g0.b_2.j(1);
                target.drawSortModeContent(session, composer, flags);
                break;
            }

            default: {
                int flags = g0.b_2.j(1);
                target.drawSortModeContent(session, composer, flags);
                break;
            }
        }

        return z_2.a;
    }
}
