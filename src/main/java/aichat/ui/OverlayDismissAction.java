/*
 * No-argument callback that closes the activity's overlay. Mode 0 then returns Boolean true, while
 * any other mode returns Unit.
 */
package aichat.ui;

import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OverlayDismissAction implements Function0 {
    public final AiChatOverlayActivity activity;
    public final int mode;

    public OverlayDismissAction(final AiChatOverlayActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                this.activity.closeOverlay();
                // The boolean true is boxed to Boolean.TRUE because the method returns Object.
                return true;
            }
            default: {
                this.activity.closeOverlay();
                return Unit.INSTANCE;
            }
        }
    }
}
