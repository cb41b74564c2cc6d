/*
 * Composable callback that calls the activity's PanelContent with the box scope, threshold,
 * expanded flag, dismiss action and flags captured at construction. Both mode branches make the
 * same call, so mode does not change the output.
 */
package aichat.ui;

import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity;

import runtime.ComposeUpdater;
import runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import layout.row.BoxWithConstraintsScope;

public final class OverlayContentRenderer implements Function2 {
    public final AiChatOverlayActivity activity;
    public final BoxWithConstraintsScope state;
    public final float threshold;
    public final boolean expanded;
    public final Function0 onDismiss;
    public final int flags;
    public final int mode;

    /**
     * Every field is fixed here, so each invoke reproduces exactly the same PanelContent call.
     */
    public OverlayContentRenderer(final AiChatOverlayActivity activity, final BoxWithConstraintsScope state, final float threshold, final boolean expanded, final Function0 onDismiss, final int flags, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.state = state;
        this.threshold = threshold;
        this.expanded = expanded;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.mode) {
            default: {
                final Composer composer = (Composer)o;
                ((Integer)o2).intValue();
                // OR-ing 1 sets the lowest bit of the stored flags before updateChangedFlags; for
                // example, flags 6 becomes 7.
                this.activity.PanelContent(this.state, this.threshold, this.expanded, this.onDismiss, composer, ComposeUpdater.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
            case 0: {
                final Composer composer = (Composer)o;
                ((Integer)o2).intValue();
                this.activity.PanelContent(this.state, this.threshold, this.expanded, this.onDismiss, composer, ComposeUpdater.updateChangedFlags(this.flags | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
