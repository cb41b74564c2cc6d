/*
 * Draws the trailing part of an option row, or a ShadowPreview, with kind choosing the branch.
 * Kinds 0, 1 and 2 cast payload to FormatOption, CodecOption and SpeedOption and follow one rule:
 * a selected row draws one icon, an unselected pro row draws a second icon unless compact, and any
 * other row draws nothing. Every other kind treats payload as an xf.a_2 and forwards it, with
 * selected and compact, to IntroPreviewKt.ShadowPreview.
 */
package app.functions;

import app.compressor.CodecOption;
import app.compressor.FormatOption;
import app.compressor.SpeedOption;

/**
 * Trailing icon of an option row: check icon when selected, pro icon for pro
 * options when not compact; kind 3 shows the shadow preview.
 */
public final class ToggleIconLambda implements xf.n_2 {
    public final int kind;
    public final boolean selected;
    /**
     * Its type must match kind: an option object for kinds 0 to 2, an xf.a_2 otherwise. A mismatch
     * throws ClassCastException when invoked.
     */
    public final Object payload;
    /**
     * Only affects unselected pro rows, where true hides the second icon; selected rows ignore it.
     * It is also passed on to ShadowPreview in the default branch.
     */
    public final boolean compact;
    /**
     * @param kind 0=format, 1=codec, 2=speed
     */
    public ToggleIconLambda(int kind, Object payload, boolean selected, boolean compact) {
        this.kind = kind;
        this.selected = selected;
        this.payload = payload;
        this.compact = compact;
    }

    // Shadow preview variant; always uses kind 3
    public ToggleIconLambda(boolean selected, boolean compact,
                              xf.a_2 onDismiss, int kind) {
        // The kind parameter is ignored, so instances from this constructor can never reach the
        // option branches.
        this.kind = 3;
        this.selected = selected;
        this.compact = compact;
        this.payload = onDismiss;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        switch (this.kind) {
            case 0: {
                FormatOption option = (FormatOption) payload;
                final g0.r composerImpl = (g0.r) composer;
                int changed = (Integer) value;
                // Skip when the parameters are unchanged and recomposition is not forced
                if (composerImpl.O(changed & 1, (changed & 3) != 2)) {
                    s0.o_2 modifier = s0.o_2.e;
                    // Tested before isPro, so a selected pro option shows only the first icon.
                    if (selected) {
                        composerImpl.X(-1866672273);
                        // The icon side is 15 times the smaller ScreenDimens ratio, so ratios of
                        // 1.0 and 1.5 give 15.
                        app.tasks4.I_2.a(Tg.f_2.J(2131231357, composerImpl, 6), null, androidx.compose.foundation.layout.c_2.l(modifier, (float) Math.min(app.navigation.ScreenDimens.heightRatio, app.navigation.ScreenDimens.widthRatio) * 15), app.theme.ThemeController.getColorScheme().iconTint, composerImpl, 48, 0);
                        composerImpl.q(false);
                    } else {
                        // Unselected cases: not pro draws nothing, pro and compact draws nothing,
                        // and pro and not compact draws the second icon.
                        if (!option.isPro || compact) {
                            composerImpl.X(-1885543616);
                        } else {
                            composerImpl.X(-1866229500);
                            app.tasks4.I_2.a(Tg.f_2.J(2131231345, composerImpl, 6), null, androidx.compose.foundation.layout.c_2.l(modifier, (float) Math.min(app.navigation.ScreenDimens.heightRatio, app.navigation.ScreenDimens.widthRatio) * 15), app.theme.ThemeController.getColorScheme().iconTint, composerImpl, 48, 0);
                        }
                        // Closes out both unselected paths, each of which has made one X call
                        // above; the selected path has its own q(false).
                        composerImpl.q(false);
                    }
                } else {
                    composerImpl.R();
                }
                return mf.z_2.a;
            }
            case 1: {
                CodecOption option = (CodecOption) payload;
                final g0.r composerImpl = (g0.r) composer;
                int changed = (Integer) value;
                // Same decision as the format branch, applied to CodecOption; only the X constants
                // differ.
                if (composerImpl.O(changed & 1, (changed & 3) != 2)) {
                    s0.o_2 modifier = s0.o_2.e;
                    if (selected) {
                        composerImpl.X(-1969828793);
                        app.tasks4.I_2.a(Tg.f_2.J(2131231357, composerImpl, 6), null, androidx.compose.foundation.layout.c_2.l(modifier, (float) Math.min(app.navigation.ScreenDimens.heightRatio, app.navigation.ScreenDimens.widthRatio) * 15), app.theme.ThemeController.getColorScheme().iconTint, composerImpl, 48, 0);
                        composerImpl.q(false);
                    } else {
                        // A codec marked isPro shows its icon only while compact is false.
                        if (!option.isPro || compact) {
                            composerImpl.X(-1993849608);
                        } else {
                            composerImpl.X(-1969388004);
                            app.tasks4.I_2.a(Tg.f_2.J(2131231345, composerImpl, 6), null, androidx.compose.foundation.layout.c_2.l(modifier, (float) Math.min(app.navigation.ScreenDimens.heightRatio, app.navigation.ScreenDimens.widthRatio) * 15), app.theme.ThemeController.getColorScheme().iconTint, composerImpl, 48, 0);
                        }
                        composerImpl.q(false);
                    }
                } else {
                    composerImpl.R();
                }
                return mf.z_2.a;
            }
            case 2: {
                SpeedOption option = (SpeedOption) payload;
                final g0.r composerImpl = (g0.r) composer;
                int changed = (Integer) value;
                // Speed options follow the same rule again, with their own X constants.
                if (composerImpl.O(changed & 1, (changed & 3) != 2)) {
                    s0.o_2 modifier = s0.o_2.e;
                    if (selected) {
                        composerImpl.X(-1946085182);
                        app.tasks4.I_2.a(Tg.f_2.J(2131231357, composerImpl, 6), null, androidx.compose.foundation.layout.c_2.l(modifier, (float) Math.min(app.navigation.ScreenDimens.heightRatio, app.navigation.ScreenDimens.widthRatio) * 15), app.theme.ThemeController.getColorScheme().iconTint, composerImpl, 48, 0);
                        composerImpl.q(false);
                    } else {
                        // Compact mode hides the pro icon for speed rows as well.
                        if (!option.isPro || compact) {
                            composerImpl.X(-1959761421);
                        } else {
                            composerImpl.X(-1945644393);
                            app.tasks4.I_2.a(Tg.f_2.J(2131231345, composerImpl, 6), null, androidx.compose.foundation.layout.c_2.l(modifier, (float) Math.min(app.navigation.ScreenDimens.heightRatio, app.navigation.ScreenDimens.widthRatio) * 15), app.theme.ThemeController.getColorScheme().iconTint, composerImpl, 48, 0);
                        }
                        composerImpl.q(false);
                    }
                } else {
                    composerImpl.R();
                }
                return mf.z_2.a;
            }
            default: {
                // Reached by kind 3 and by any unlisted kind from the first constructor; payload
                // must then be an xf.a_2.
                final xf.a_2 onDismiss = (xf.a_2) payload;
                final g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) value).intValue();
                // The unboxed value is not forwarded; ShadowPreview always receives g0.b_2.j(1).
                app.bubble.IntroPreviewKt.ShadowPreview(selected, compact, onDismiss, currentComposer, g0.b_2.j(1));
                return mf.z_2.a;
            }
        }
    }

}
