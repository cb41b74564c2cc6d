/*
 * Draws one part of a frame rate option row from a captured FrameRateOption, with mode fixed per
 * instance. Mode 0 renders item.label at size 14 in the text colour, using e1.s_2.B when
 * item.isSelected and e1.s_2.z when not. Any other mode renders an icon for a selected item and
 * nothing otherwise.
 */
package app.functions;

import app.compressor.FrameRateOption;

import app.tasks4.I1_2;

/**
 * Frame rate option row parts: mode 0 draws the label (bold when selected),
 * other modes draw the check icon when selected.
 */
public final class PageLoadLambda implements xf.n_2 {
    public final int mode;
    public final FrameRateOption item;
    public PageLoadLambda(FrameRateOption item, int mode) {
        this.mode = mode;
        this.item = item;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        switch (this.mode) {
            case 0: {
                final g0.r composerImpl = (g0.r) composer;
                int changed = (Integer) value;
                // Skip when the parameters are unchanged and recomposition is not forced
                if (composerImpl.O(changed & 1, (changed & 3) != 2)) {
                    I1_2.c(item.label, null, app.theme.ThemeController.getColorScheme().textColor, com.bumptech.glide.e_2.y(14), null, item.isSelected ? e1.s_2.B : e1.s_2.z, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerImpl, 24576, 0, 262058);
                } else {
                    composerImpl.R();
                }
                return mf.z_2.a;
            }
            default: {
                final g0.r composerImpl = (g0.r) composer;
                int changed = (Integer) value;
                if (composerImpl.O(changed & 1, (changed & 3) != 2)) {
                    // The unselected branch still calls X with its own constant, so the q(false)
                    // after the if is preceded by one X on both paths.
                    if (item.isSelected) {
                        composerImpl.X(537815139);
                        // Icon size example: with both ratios at 1.0 the side is 15, while a
                        // smaller ratio of 0.8 shrinks it to 12.
                        app.tasks4.I_2.a(Tg.f_2.J(2131231357, composerImpl, 6), null, androidx.compose.foundation.layout.c_2.l(s0.o_2.e, (float) Math.min(app.navigation.ScreenDimens.heightRatio, app.navigation.ScreenDimens.widthRatio) * 15), app.theme.ThemeController.getColorScheme().iconTint, composerImpl, 48, 0);
                    } else {
                        composerImpl.X(483172028);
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
