/*
 * Holds a chip's or action button's two strings, long amount, palette and click action, and draws
 * one of the two when invoked with a composer; variant picks which.
 */
package app.chat.ui;

public final class ActionLambda implements functions.SuspendFunction2 {
    public final int variant;
    public final String first;
    public final String second;
    public final long amount;
    public final ChatColors palette;
    public final functions.ClickAction onClick;

    public ActionLambda(String str, String str2, long j, ChatColors chatColors, functions.ClickAction clickAction, int i, int i2) {
        this.variant = i2;
        this.first = str;
        this.second = str2;
        this.amount = j;
        this.palette = chatColors;
        this.onClick = clickAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 renders a chat chip through ChatMessageRenderer and every other value renders
        // a download-screen action button. Both get the same five stored values in the same order,
        // plus flags computed from the fixed constant 7, never from the incoming Integer. That
        // Integer is only checked for null by getClass.
        switch (this.variant) {
            case 0:
                runtime.Composer composer = (runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags = runtime.ComposeUpdater.updateChangedFlags(7);
                ChatMessageRenderer.renderChip(this.first, this.second, this.amount, this.palette, this.onClick, composer, changedFlags);
                return core.Unit.INSTANCE;
            default:
                runtime.Composer composer2 = (runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = runtime.ComposeUpdater.updateChangedFlags(7);
                DownloadScreenKt.actionButton(this.first, this.second, this.amount, this.palette, this.onClick, composer2, changedFlags2);
                return core.Unit.INSTANCE;
        }
    }
}
