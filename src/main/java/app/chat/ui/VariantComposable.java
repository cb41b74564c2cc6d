/*
 * Re-invokes the downloads dialog for kind 0 or the variant content for kind 1, casting receiver
 * and action by kind and passing the composer from p1.
 */
package app.chat.ui;

import aichat.ui.IvaChatScreens;
import com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig$Variant;

// Restart lambda for the downloads dialog or the variant content, chosen by kind.
public final class VariantComposable implements xf.n_2 {
    public final Object receiver;
    public final Object action;
    public final boolean flag;
    public final int kind;

    public VariantComposable(ChatViewModel receiver, boolean show, xf.a_2 onDismiss, int flags) {
        this.kind = 0;
        this.receiver = receiver;
        this.flag = show;
        this.action = onDismiss;
    }

    /**
     * Kind 1 stores the modifier get in action; progressWeight is not stored.
     */
    public VariantComposable(IvaAppearanceConfig$Variant receiver, s0.r get, boolean loading, int progressWeight) {
        this.kind = 1;
        this.receiver = receiver;
        this.action = get;
        this.flag = loading;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
        case 0:
        // Kind 0 casts receiver to ChatViewModel and action to the dismiss callback.
        ConstantsKt.downloadsDialog((app.chat.ui.ChatViewModel) receiver, flag, (xf.a_2) action, (g0.n_2) p1, g0.b_2.j(1));
        return mf.z_2.a;
        // Any kind other than 0 reaches this branch.
        default:
        IvaChatScreens.showVariantContent((com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig$Variant) receiver, (s0.r) action, flag, (g0.n_2) p1, g0.b_2.j(1));
        return mf.z_2.a;
        }
        }
}
