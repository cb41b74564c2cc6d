/*
 * One-argument callback that closes the activity's overlay. It takes an Offset and does nothing
 * with it. Both switch branches do the same thing, so mode has no effect on behavior.
 */
package aichat.ui;

import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity;

import androidx.compose.ui.geometry.Offset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OverlayCloseHandler implements Function1 {
    public final AiChatOverlayActivity activity;
    public final int mode;

    public OverlayCloseHandler(final AiChatOverlayActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.mode) {
            default: {
                // The cast still throws ClassCastException if the argument is not an Offset, even
                // though the value is unused.
                final Offset offset = (Offset)o;
                this.activity.closeOverlay();
                return Unit.INSTANCE;
            }
            case 0: {
                final Offset offset2 = (Offset)o;
                this.activity.closeOverlay();
                return Unit.INSTANCE;
            }
        }
    }
}
