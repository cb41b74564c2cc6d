/*
 * Render callback for a chat message that forwards name, colors, theme, flags and enabled to
 * ChatMessageViews.renderMessage. The five-argument constructor sets mode 0, which asks the
 * composer whether to run before rendering with zero changed flags; the six-argument one sets mode
 * 1, which always renders with flags converted from the constant 1.
 */
package app.chat.ui;

public final class RenderWithNameLambda implements xf.n_2 {
    public final int mode;
    public final String name;
    public final ChatColors state;
    public final z0.e_2 theme;
    public final int flags;
    public final boolean enabled;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                g0.n_2 composer = (g0.n_2) obj;
                int value = (Integer) obj2;
                // Only when the low two bits equal 2 is paramsChanged false: value 2 gives false
                // with forced 0, value 3 gives true with forced 1, and value 0 gives true with
                // forced 0.
                boolean paramsChanged = (value & 3) != 2;
                int forced = value & 1;
                g0.r composerImpl = (g0.r) composer;
                if (composerImpl.O(forced, paramsChanged)) {
                    ChatMessageViews.renderMessage(this.name, this.state, this.theme, this.flags, this.enabled, composerImpl, 0);
                } else {
                    // Taken when the composer check returns false, so renderMessage is not called.
                    composerImpl.R();
                }
                break;
            }
            default: {
                g0.n_2 composer = (g0.n_2) obj;
                ((Integer) obj2).getClass();
                int changedFlags = g0.b_2.j(1);
                ChatMessageViews.renderMessage(this.name, this.state, this.theme, this.flags, this.enabled, composer, changedFlags);
                break;
            }
        }
        return mf.z_2.a;
    }

    public RenderWithNameLambda(String audioState, ChatColors msgId, z0.e_2 displayText, int showRetryButton, boolean originalContent, int i) {
        this.mode = 1;
        this.name = audioState;
        this.state = msgId;
        this.theme = displayText;
        this.flags = showRetryButton;
        this.enabled = originalContent;
    }

    public RenderWithNameLambda(String audioState, ChatColors msgId, z0.e_2 displayText, int showRetryButton, boolean originalContent) {
        this.mode = 0;
        this.name = audioState;
        this.state = msgId;
        this.theme = displayText;
        this.flags = showRetryButton;
        this.enabled = originalContent;
    }
}
