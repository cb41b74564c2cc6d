/*
 * Dispatches a two-argument callback to one of the presenter's composable sections, chosen by
 * variant. Variants 0 to 2 all call MainContent, 3 calls HeaderContent, 4 FooterContent and 5
 * OverlayContent; any other value calls DialogContent. The first argument is cast to g0.n_2 and
 * passed on as the composer, while the second is cast to Integer and only unboxed. Each branch
 * passes the result of g0.b_2.j(1) as flags and returns z_2.a.
 */
package app.action;

import app.compose.lambdas.ComposeContent;

import mf.z_2;

import xf.n_2;

public final class ScreenActionCallback implements n_2 {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final ComposeContent presenter;

    /**
     * The last int argument becomes variant.
     */
    public ScreenActionCallback(ComposeContent composeContent, int i, int i2) {
        this.variant = i2;
        this.presenter = composeContent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.n_2 composer = (g0.n_2)obj;
        // A non-Integer second argument throws ClassCastException here, and a null one throws
        // NullPointerException at the unboxing in each branch.
        Integer intValue = (Integer)obj2;
        switch (variant) {
            case 0: {
                intValue.intValue();
                int flags = g0.b_2.j(1);
                ((ComposeContent)presenter).MainContent(composer, flags);
                return z_2.a;
            }

            case 1: {
                intValue.intValue();
                int flags = g0.b_2.j(1);
                ((ComposeContent)presenter).MainContent(composer, flags);
                return z_2.a;
            }

            case 2: {
                intValue.intValue();
                int flags = g0.b_2.j(1);
                ((ComposeContent)presenter).MainContent(composer, flags);
                return z_2.a;
            }

            case 3: {
                intValue.intValue();
                int flags = g0.b_2.j(1);
                ((ComposeContent)presenter).HeaderContent(composer, flags);
                return z_2.a;
            }

            case 4: {
                intValue.intValue();
                int flags = g0.b_2.j(1);
                ((ComposeContent)presenter).FooterContent(composer, flags);

                return z_2.a;
            }

            case 5: {
                intValue.intValue();

                int flags = g0.b_2.j(1);
                ((ComposeContent)presenter).OverlayContent(composer, flags);
                return z_2.a;
            }

            // Any variant outside 0 to 5 lands here, so an out-of-range value renders
            // DialogContent rather than failing.
            default: {
                intValue.intValue();

                int flags = g0.b_2.j(1);
                ((ComposeContent)presenter).DialogContent(composer, flags);
                return z_2.a;
            }
        }
    }
}
