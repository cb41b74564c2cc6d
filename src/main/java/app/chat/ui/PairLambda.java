/*
 * Holds two click actions and, when invoked with a composer, passes both in order to one of three
 * composables: prompt buttons, a lifecycle stay effect, or an enable dialog.
 */
package app.chat.ui;

import lifecycle.LifecycleEffects;
import prompts.PromptButtons;
import aichat.ui.IvaChatScreens;

public final class PairLambda implements functions.SuspendFunction2 {
    public final int variant;
    public final functions.ClickAction first;
    public final functions.ClickAction second;

    public PairLambda(functions.ClickAction clickAction, functions.ClickAction clickAction2, int i, int i2) {
        this.variant = i2;
        this.first = clickAction;
        this.second = clickAction2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        runtime.Composer composer = (runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // Variants 0 and 1 pick the first two targets, and any other value shows the enable
        // dialog. Each call gets flags from the constant 1 and ignores the incoming Integer beyond
        // a null check.
        switch (i) {
            case 0:
                int changedFlags = runtime.ComposeUpdater.updateChangedFlags(1);
                PromptButtons.buttons(this.first, this.second, composer, changedFlags);
                return core.Unit.INSTANCE;
            case 1:
                int changedFlags2 = runtime.ComposeUpdater.updateChangedFlags(1);
                LifecycleEffects.LifecycleStayEffect(this.first, this.second, composer, changedFlags2);
                return core.Unit.INSTANCE;
            default:
                int changedFlags3 = runtime.ComposeUpdater.updateChangedFlags(1);
                IvaChatScreens.showEnableDialog(this.first, this.second, composer, changedFlags3);
                return core.Unit.INSTANCE;
        }
    }
}
