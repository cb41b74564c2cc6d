/*
 * Render callback that draws one piece of chat UI for a ChatColors value, selected by mode. Modes
 * 1, 2 and 4 consult the composer with bits taken from the received integer and then either render
 * with zero changed flags or take the else call; modes 0, 3, 5 and any other value render
 * unconditionally with flags converted from the constant 1. Both constructors store only the
 * colors and the mode.
 */
package app.chat.ui;

public final class SwitchedRenderLambda implements xf.n_2 {
    public final int mode;
    public final ChatColors content;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.n_2 composer = (g0.n_2) obj;
        Integer changed = (Integer) obj2;
        // Several modes share a target: 0 and 4 both draw the intro text, and 2 and 3 both draw
        // the progress row, differing only in whether the composer is consulted.
        switch (this.mode) {
            case 0: {
                changed.getClass();
                int changedFlags = g0.b_2.j(1);
                ChatMessageViews.renderIntroText(this.content, composer, changedFlags);
                break;
            }
            case 1: {
                int value = changed;
                // For changed = 6, value & 3 is 2, so paramsChanged is false and forced is 0.
                boolean paramsChanged = (value & 3) != 2;
                int forced = value & 1;
                g0.r composerImpl = (g0.r) composer;
                // Render only when the group has to run, otherwise skip it
                if (composerImpl.O(forced, paramsChanged)) {
                    // Passes null as the second argument and 2 as the last, alongside zero changed
                    // flags.
                    StageItemViews.renderStageItem(this.content, null, composerImpl, 0, 2);
                } else {
                    composerImpl.R();
                }
                break;
            }
            case 2: {
                int value = changed;
                boolean paramsChanged = (value & 3) != 2;
                int forced = value & 1;
                g0.r composerImpl = (g0.r) composer;
                if (composerImpl.O(forced, paramsChanged)) {
                    ChatMessageViews.renderProgressRow(this.content, composerImpl, 0);
                } else {
                    composerImpl.R();
                }
                break;
            }
            case 3: {
                changed.getClass();
                int changedFlags = g0.b_2.j(1);
                ChatMessageViews.renderProgressRow(this.content, composer, changedFlags);
                break;
            }
            case 4: {
                int value = changed;
                boolean paramsChanged = (value & 3) != 2;
                int forced = value & 1;
                g0.r composerImpl = (g0.r) composer;
                if (composerImpl.O(forced, paramsChanged)) {
                    ChatMessageViews.renderIntroText(this.content, composerImpl, 0);
                } else {
                    composerImpl.R();
                }
                break;
            }
            case 5: {
                changed.getClass();
                int changedFlags = g0.b_2.j(1);
                ChatMessageViews.renderSummaryRow(this.content, composer, changedFlags);
                break;
            }
            // Any mode outside 0 to 5, including negative values, draws the feedback thank-you
            // message.
            default: {
                changed.getClass();
                int changedFlags = g0.b_2.j(1);
                FeedbackDialogs.thankYouMessage(this.content, composer, changedFlags);
                break;
            }
        }
        return mf.z_2.a;
    }

    public SwitchedRenderLambda(ChatColors chColors, int unused, int i) {
        this.mode = i;
        this.content = chColors;
    }

    public SwitchedRenderLambda(ChatColors chColors, int i) {
        this.mode = i;
        this.content = chColors;
    }
}
