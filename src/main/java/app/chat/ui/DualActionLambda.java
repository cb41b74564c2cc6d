/*
 * Render callback that shows one of two dialogs, each given three actions, picking by mode: mode 0
 * draws ChatMessageViews.renderPromoDialog, and any other value draws
 * AssistantChatScreens.showTryNowDialog.
 */
package app.chat.ui;

import aichat.ui.AssistantChatScreens;

public final class DualActionLambda implements xf.n_2 {
    public final int mode;
    public final xf.a_2 first;
    public final xf.a_2 second;
    public final xf.a_2 third;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.n_2 composer = (g0.n_2) obj;
        ((Integer) obj2).getClass();
        switch (this.mode) {
            case 0:
                int changedFlags = g0.b_2.j(1);
                ChatMessageViews.renderPromoDialog(this.first, this.second, this.third, composer, changedFlags);
                break;
            default:
                changedFlags = g0.b_2.j(1);
                AssistantChatScreens.showTryNowDialog(this.first, this.second, this.third, composer, changedFlags);
                break;
        }
        return mf.z_2.a;
    }

    public DualActionLambda(xf.a_2 modelInfo, xf.a_2 modelName, xf.a_2 uri, int unused, int i) {
        this.mode = i;
        this.first = modelInfo;
        this.second = modelName;
        this.third = uri;
    }
}
