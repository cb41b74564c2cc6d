/*
 * Draws one of five palette-driven pieces of the status, chat or download screens when invoked
 * with a composer, chosen by variant. Each case passes the same captured palette and sets bit 0 of
 * changedBits before computing flags.
 */
package app.chat.ui;

public final class TopBarLambda implements functions.SuspendFunction2 {
    public final int variant;
    public final ChatColors palette;
    public final int changedBits;

    /**
     * The second argument becomes changedBits and the third the variant.
     */
    public TopBarLambda(ChatColors chatColors, int i, int i2) {
        this.variant = i2;
        this.palette = chatColors;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 draws the status bar, 1 the warning state and 2 the completed state of a chat
        // message, 3 the download screen's empty state, and every other value a divider. With
        // changedBits 4, each gets flags computed from 5.
        switch (this.variant) {
            case 0:
                runtime.Composer composer = (runtime.Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                GridDotsKt.StatusBar(this.palette, composer, changedFlags);
                return core.Unit.INSTANCE;
            case 1:
                runtime.Composer composer2 = (runtime.Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags2 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                ChatMessageRenderer.renderWarningState(this.palette, composer2, changedFlags2);
                return core.Unit.INSTANCE;
            case 2:
                runtime.Composer composer3 = (runtime.Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags3 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                ChatMessageRenderer.renderCompletedState(this.palette, composer3, changedFlags3);
                return core.Unit.INSTANCE;
            case 3:
                runtime.Composer composer4 = (runtime.Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags4 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                DownloadScreenKt.emptyState(this.palette, composer4, changedFlags4);
                return core.Unit.INSTANCE;
            default:
                runtime.Composer composer5 = (runtime.Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags5 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                DownloadScreenKt.divider(this.palette, composer5, changedFlags5);
                return core.Unit.INSTANCE;
        }
    }
}
