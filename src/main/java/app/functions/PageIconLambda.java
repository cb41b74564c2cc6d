/*
 * Draws one part of a resolution option row from a captured ResolutionOption, with mode fixed at
 * construction choosing the part. Mode 0 draws the option's label at size 14 in the scheme's text
 * colour, using e1.s_2.B for a selected option and e1.s_2.z otherwise. Every other mode draws an
 * icon only when the option is selected.
 */
package app.functions;

import app.compressor.ResolutionOption;

import app.tasks4.I1_2;

/**
 * Resolution option row parts: mode 0 draws the label (bold when selected),
 * other modes draw the check icon when selected.
 */
public final class PageIconLambda implements xf.n_2 {
    public final int mode;
    public final ResolutionOption pageModel;
    public PageIconLambda(ResolutionOption pageModel, int mode) {
        this.mode = mode;
        this.pageModel = pageModel;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        switch (this.mode) {
            case 0: {
                final g0.r composerImpl = (g0.r) composer;
                // Unboxing throws NullPointerException on null and ClassCastException on a
                // non-Integer value.
                int changed = (Integer) value;
                // Skip when the parameters are unchanged and recomposition is not forced
                if (composerImpl.O(changed & 1, (changed & 3) != 2)) {
                    I1_2.c(pageModel.label, null, app.theme.ThemeController.getColorScheme().textColor, com.bumptech.glide.e_2.y(14), null, pageModel.isSelected ? e1.s_2.B : e1.s_2.z, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerImpl, 24576, 0, 262058);
                } else {
                    composerImpl.R();
                }
                return mf.z_2.a;
            }
            default: {
                final g0.r composerImpl = (g0.r) composer;
                int changed = (Integer) value;
                if (composerImpl.O(changed & 1, (changed & 3) != 2)) {
                    if (pageModel.isSelected) {
                        // Both branches call X with their own constant and share the q(false) call
                        // after the if, so each path makes one X call and one q call.
                        composerImpl.X(1073233951);
                        // The icon side is 15 times the smaller ScreenDimens ratio: a heightRatio
                        // of 1.2 and a widthRatio of 0.9 give 13.5.
                        app.tasks4.I_2.a(Tg.f_2.J(2131231357, composerImpl, 6), null, androidx.compose.foundation.layout.c_2.l(s0.o_2.e, (float) Math.min(app.navigation.ScreenDimens.heightRatio, app.navigation.ScreenDimens.widthRatio) * 15), app.theme.ThemeController.getColorScheme().iconTint, composerImpl, 48, 0);
                    } else {
                        composerImpl.X(1024735288);
                    }
                    composerImpl.q(false);
                } else {
                    composerImpl.R();
                }
                return mf.z_2.a;
            }
        }
    }

}
