/*
 * Composable body for AiChatOverlayActivity whose output depends on which constructor built it.
 * The one-argument constructor sets mode 0, which emits a full-width SpacerLayout whose content is
 * a ScreenLambda holding the activity and the current color palette. The two-argument constructor
 * sets mode 1, which calls BubbleContent again with fresh changed flags.
 */
package aichat.ui;

import chat.ChatColors;
import app.chat.ui.ColorPalettes;

import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity;

import runtime.ComposeUpdater;
import runtime.ComposerImpl;
import runtime.Composer;

import app.auth.ScreenLambda;
import app.filter.ModifierCompanion;
import lambdas.ComposableLambdas;
import layout.row.SpacerLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OverlayBodyLambda implements Function2 {
    public final AiChatOverlayActivity activity;
    public final int mode;

    public OverlayBodyLambda(final AiChatOverlayActivity activity) {
        this.mode = 0;
        this.activity = activity;
    }

    public OverlayBodyLambda(final AiChatOverlayActivity activity, final int n) {
        // The int argument is ignored; only the choice of this constructor matters.
        this.mode = 1;
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final Integer changed = (Integer)o2;
        switch (this.mode) {
            default: {
                // getClass throws on a null argument. The argument's value is not used otherwise,
                // and BubbleContent gets flag 1 passed through updateChangedFlags.
                changed.getClass();
                this.activity.BubbleContent(composer, ComposeUpdater.updateChangedFlags(0x1));
                return Unit.INSTANCE;
            }
            case 0: {
                final int intValue = changed;
                // When the low two bits equal 2, the parameters are treated as unchanged, so the
                // composer may skip the body.
                final boolean parametersChanged = (intValue & 0x3) != 0x2;
                final ComposerImpl composerImpl = (ComposerImpl)composer;
                // If execution is not needed, skipToGroupEnd skips the whole group and no layout
                // is emitted.
                if (composerImpl.shouldExecute(intValue & 0x1, parametersChanged)) {
                    final AiChatOverlayActivity activity = this.activity;
                    final ChatColors paletteFor = ColorPalettes.paletteFor(composerImpl);
                    SpacerLayout.Layout(androidx.compose.foundation.layout.c_2.d(ModifierCompanion.INSTANCE, 1.0f), null, ComposableLambdas.composableLambda(1764883896, new ScreenLambda(6, activity, paletteFor), composerImpl), composerImpl, 3078, 6);
                }
                else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
