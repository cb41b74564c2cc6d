/*
 * Render callback that serves one of two targets chosen by constructor: a chat bubble drawn by
 * ChatMessageViews.renderSidedBubble, or a switch thumb drawn by a MediaScreenController. Both
 * paths set the low bit of the stored flags, convert them, and pass them with the stored boolean
 * and the received composer.
 */
package app.chat.ui;

import app.ui.home.MediaScreenController;

public final class ConditionalRenderLambda implements xf.n_2 {
    public final int mode;
    /**
     * Holds a modifier in mode 0 and a MediaScreenController in mode 1; the cast in invoke relies
     * on the constructor having set mode to match.
     */
    public final Object target;
    public final boolean enabled;
    public final int flags;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                o0.b_2 modifier = (o0.b_2) this.target;
                g0.n_2 composer = (g0.n_2) obj;
                ((Integer) obj2).getClass();
                int changedFlags = g0.b_2.j(flags | 1);
                ChatMessageViews.renderSidedBubble(enabled, modifier, composer, changedFlags);
                break;
            }
            default: {
                MediaScreenController screen = (MediaScreenController) this.target;
                g0.n_2 composer = (g0.n_2) obj;
                ((Integer) obj2).intValue();
                int changedFlags = g0.b_2.j(flags | 1);
                screen.renderSwitchThumb(enabled, composer, changedFlags);
                break;
            }
        }
        return mf.z_2.a;
    }



    public ConditionalRenderLambda(MediaScreenController screen, boolean ref, int flag) {
        this.mode = 1;
        this.target = screen;
        this.enabled = ref;
        this.flags = flag;
    }


    public ConditionalRenderLambda(boolean message, o0.b_2 modifier, int flag) {
        this.mode = 0;
        this.enabled = message;
        this.target = modifier;
        this.flags = flag;
    }
}
