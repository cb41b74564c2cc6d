/*
 * Replays a progress render with a stored int and ChatColors: $totalBytes 0 calls
 * RendererUtilsKt.renderProgressBar, and any other value calls renderPercentLabel with the same
 * arguments.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlowDispatchLambda implements Function2 {
    public final int $totalBytes;
    public final int $content;
    public final ChatColors $view;
    public final int $viewModel;

    public FlowDispatchLambda(int value, ChatColors chatColors, int changedFlags, int variant) {
        this.$totalBytes = variant;
        this.$content = value;
        this.$view = chatColors;
        this.$viewModel = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        g0.n_2 currentComposer = (g0.n_2) composer;
        ((Integer) changed).intValue();
        switch (this.$totalBytes) {
            case 0: {
                // $content is the displayed value and $viewModel the flags; the flags are ORed
                // with 1 before g0.b_2.j, so a stored 4 is passed as 5.
                RendererUtilsKt.renderProgressBar(this.$content, this.$view, currentComposer, g0.b_2.j(this.$viewModel | 1));
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                RendererUtilsKt.renderPercentLabel(this.$content, this.$view, currentComposer, g0.b_2.j(this.$viewModel | 1));
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
