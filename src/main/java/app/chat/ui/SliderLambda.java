/*
 * Replays a single RendererUtilsKt.renderCircleIcon call with a stored z0.e_2, a float and
 * ChatColors when invoked with a composer and an Integer.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SliderLambda implements Function2 {
    public final z0.e_2 $content;
    public final float $totalBytes;
    public final ChatColors $view;
    public final int $viewModel;

    public SliderLambda(z0.e_2 span, float value, ChatColors chatColors, int changedFlags) {
        this.$content = span;
        this.$totalBytes = value;
        this.$view = chatColors;
        this.$viewModel = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        g0.n_2 currentComposer = (g0.n_2) composer;
        ((Integer) changed).intValue();
        // $viewModel holds the flags, ORed with 1 before g0.b_2.j; the Integer argument itself is
        // only unboxed.
        RendererUtilsKt.renderCircleIcon(this.$content, this.$totalBytes, this.$view, currentComposer, g0.b_2.j(this.$viewModel | 1));
        return Unit.INSTANCE;
    }
}
