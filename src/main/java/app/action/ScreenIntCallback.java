/*
 * Dispatches a two-argument callback to a presenter section, carrying a stored index that is OR-ed
 * with 1 and passed through g0.b_2.j to form the flags. variant picks TopSection for 0,
 * BottomSection for 1, CardSection for 2 and 3, and ActionSection for anything else. Each branch
 * returns z_2.a.
 */
package app.action;

import app.compose.lambdas.ComposeContent;

import mf.z_2;

import xf.n_2;

public final class ScreenIntCallback implements n_2 {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final int index;
    public final ComposeContent presenter;

    /**
     * The first int is stored as index and the second as variant.
     */
    public ScreenIntCallback(ComposeContent composeContent, int i, int i2) {
        this.variant = i2;
        this.presenter = composeContent;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.n_2 composer = (g0.n_2)obj;
        Integer intValue = (Integer)obj2;
        switch (variant) {
            case 0: {
                intValue.intValue();

                // OR-ing with 1 always sets the lowest bit: index 4 gives 5, and index 5 stays 5.
                int flags = g0.b_2.j(index | 1);
                ((ComposeContent)presenter).TopSection(composer, flags);

                return z_2.a;
            }

            case 1: {
                intValue.intValue();
                int flags = g0.b_2.j(index | 1);
                ((ComposeContent)presenter).BottomSection(composer, flags);
                return z_2.a;
            }

            case 2: {
                intValue.intValue();

                int flags = g0.b_2.j(index | 1);
                ((ComposeContent)presenter).CardSection(composer, flags);
                return z_2.a;
            }

            case 3: {
                intValue.intValue();

                int flags = g0.b_2.j(index | 1);
                ((ComposeContent)presenter).CardSection(composer, flags);
                return z_2.a;
            }

            default: {
                intValue.intValue();

                int flags = g0.b_2.j(index | 1);
                ((ComposeContent)presenter).ActionSection(composer, flags);
                return z_2.a;
            }
        }
    }
}
