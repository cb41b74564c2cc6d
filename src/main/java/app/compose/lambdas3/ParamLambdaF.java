/*
 * Dispatches invoke on caseIndex over the untyped target and extra fields, so each case depends on
 * the caller having stored matching types. Cases 0 and 1 cast target to ProcessFactory and extra
 * to String to draw highlight text, and cases 2 and 3 do the same for subtitle text. Any other
 * value treats target as a CursorHolder and extra as r, and hands them to ContentRenderer.render.
 */
package app.compose.lambdas3;

import app.core2.ContentRenderer;

import app.lambda2.CursorHolder;

import app.processing4.ProcessFactory;

import app.core3.z_2;

import app.filter.r;

import xf.n_2;

public final class ParamLambdaF implements n_2 {

    public final int caseIndex;
    public final Object target;
    public final Object extra;
    public final long color;

    /**
     * The fourth int argument is not stored. caseIndex decides which casts invoke performs, so a
     * mismatched target or extra throws ClassCastException at invoke, not at construction.
     */
    public ParamLambdaF(Object target, Object extra, long color, int ignored, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.extra = extra;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int option = caseIndex;
        if (option == 0) {
            g0.n_2 composer = (g0.n_2) composerArg;
            ((ProcessFactory) target).drawHighlightText(g0.b_2.j(1), color, composer, (String) extra);
        } else if (option == 1) {
            g0.n_2 composer = (g0.n_2) composerArg;
            ((ProcessFactory) target).drawHighlightText(g0.b_2.j(1), color, composer, (String) extra);
        } else if (option == 2) {
            g0.n_2 composer = (g0.n_2) composerArg;
            ((ProcessFactory) target).drawSubtitleText(g0.b_2.j(1), color, composer, (String) extra);
        } else if (option == 3) {
            g0.n_2 composer = (g0.n_2) composerArg;
            ((ProcessFactory) target).drawSubtitleText(g0.b_2.j(1), color, composer, (String) extra);
        } else {
            CursorHolder holder = (CursorHolder) target;
            r modifier = (r) extra;
            g0.n_2 composer = (g0.n_2) composerArg;
            int key = g0.b_2.j(1);
            ContentRenderer.render(holder, modifier, color, composer, key);
        }

        return z_2.a;
    }
}
