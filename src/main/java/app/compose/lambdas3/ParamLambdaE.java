/*
 * Captures every argument of ProcessFactory.drawSliderLabel except the composer and the key, and
 * supplies those two when invoke runs. The text, style, colors, caseIndex, flags, modifier and
 * extra go through unchanged. Only mask is altered, by setting its low bit before g0.b_2.j.
 * parameter picks one of two branches that make the same call.
 */
package app.compose.lambdas3;

import a1.N_2;

import app.processing4.ProcessFactory;

import app.core3.z_2;

import app.filter.r;

import xf.n_2;

public final class ParamLambdaE implements n_2 {

    public final int parameter;
    public final ProcessFactory factory;
    public final String text;
    public final N_2 style;
    public final long color;
    public final int caseIndex;
    public final int flags;
    public final r modifier;
    public final long backgroundColor;
    public final int mask;
    public final int extra;

    /**
     * The constructor takes parameter last but stores it first. Callers must follow this exact
     * order, because several neighbouring arguments are ints or longs of the same type and a swap
     * would still compile.
     */
    public ParamLambdaE(ProcessFactory factory, String text, N_2 style, long color,
                        int caseIndex, int flags, r modifier, long backgroundColor, int mask,
                        int extra, int parameter) {
        super();
        this.parameter = parameter;
        this.factory = factory;
        this.text = text;
        this.style = style;
        this.color = color;
        this.caseIndex = caseIndex;
        this.flags = flags;
        this.modifier = modifier;
        this.backgroundColor = backgroundColor;
        this.mask = mask;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        if (parameter == 0) {
            g0.n_2 composer = (g0.n_2) composerArg;
            // Setting bit 0 turns an even mask such as 8 into 9, while an odd mask is left as it
            // is.
            int key = g0.b_2.j(mask | 1);
            factory.drawSliderLabel(text, style, color, caseIndex, flags, modifier, backgroundColor, composer, key, extra);
        } else {
            g0.n_2 composer = (g0.n_2) composerArg;
            int key = g0.b_2.j(mask | 1);
            factory.drawSliderLabel(text, style, color, caseIndex, flags, modifier, backgroundColor, composer, key, extra);
        }
        return z_2.a;
    }
}
