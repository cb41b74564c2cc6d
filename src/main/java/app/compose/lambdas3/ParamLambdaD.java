/*
 * Stores the arguments for ExtraBillingParams.FillHeightImage and replays them when invoke is
 * called with a composer. Both caseParam branches make the same call and return z_2.a. In that
 * call, mask is made odd before it goes through g0.b_2.j, and flags is passed unchanged.
 */
package app.compose.lambdas3;

import app.ui.buttons.ExtraBillingParams;

import app.core3.z_2;

import app.filter.r;

import xf.n_2;

import app.matrix.k;

public final class ParamLambdaD implements n_2 {

    public final int caseParam;
    public final ExtraBillingParams params;
    public final String text;
    public final r modifier;
    public final k filter;
    public final int mask;
    public final int flags;

    public ParamLambdaD(ExtraBillingParams params, String text, r modifier,
                        k filter, int mask, int flags, int caseParam) {
        super();
        this.caseParam = caseParam;
        this.params = params;
        this.text = text;
        this.modifier = modifier;
        this.filter = filter;
        this.mask = mask;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int caseValue = caseParam;
        if (caseValue == 0) {
            g0.n_2 composer = (g0.n_2) composerArg;
            // mask | 1 sets bit 0 and keeps the other bits, so mask 6 becomes 7 and mask 7 stays
            // 7; flags is passed as is, after the key.
            int key = g0.b_2.j(mask | 1);
            params.FillHeightImage(text, modifier, filter, composer, key, flags);
        } else {
            g0.n_2 composer = (g0.n_2) composerArg;
            int key = g0.b_2.j(mask | 1);
            params.FillHeightImage(text, modifier, filter, composer, key, flags);
        }
        return z_2.a;
    }
}
