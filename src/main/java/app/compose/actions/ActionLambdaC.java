/*
 * Captures a sort mode, a query string and a marker so that invoke can pass them, with the
 * composer, to a ComposeIconHolder. A caseParam of 0 draws a sort mode row and any other value
 * draws a sort mode option.
 */
package app.compose.actions;

import com.draranor.mediaPicker.data.enums.SortMode;

import app.conversion.ComposeIconHolder;

import app.core3.z_2;

import xf.n_2;

public final class ActionLambdaC implements n_2 {

    public final int caseParam;
    public final ComposeIconHolder target;
    public final SortMode sortMode;
    public final String query;
    public final int marker;

    public ActionLambdaC(ComposeIconHolder target, SortMode sortMode, String query, int mark, int caseParam) {
        super();
        this.caseParam = caseParam;
        this.target = target;
        this.sortMode = sortMode;
        this.query = query;
        this.marker = mark;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int currentCase = caseParam;
        g0.n_2 inner = (g0.n_2) composerArg;

        switch (currentCase) {
            case 0: {
                // The marker has its lowest bit set before it goes to g0.b_2.j, so a marker of 4
                // passes 5 and a marker of 5 stays 5.
                int flags = g0.b_2.j(this.marker | 1);
                target.drawSortModeRow(sortMode, query, inner, flags);
                break;
            }

            default: {
                int flags = g0.b_2.j(this.marker | 1);
                target.drawSortModeOption(sortMode, query, inner, flags);
                break;
            }
        }

        return z_2.a;
    }
}
