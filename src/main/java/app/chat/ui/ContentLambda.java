/*
 * Replays one of two button renders with stored ChatColors and a click action: $totalBytes 0 calls
 * RendererUtilsKt.renderTrashButton, and any other value calls DownloadScreenKt.stopButton with
 * the same arguments.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int $totalBytes;
    public final ChatColors $view;
    public final Function0 $component;
    public final int $viewModel;

    public ContentLambda(ChatColors chatColors, Function0 clickAction, int changedFlags, int variant) {
        this.$totalBytes = variant;
        this.$view = chatColors;
        this.$component = clickAction;
        this.$viewModel = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        // The cast and the unboxing run before the switch, so a wrong argument type fails
        // whichever branch is chosen.
        g0.n_2 currentComposer = (g0.n_2) composer;
        ((Integer) changed).intValue();
        switch (this.$totalBytes) {
            case 0: {
                // $viewModel holds the flags, and ORing with 1 means a stored 0 reaches g0.b_2.j
                // as 1.
                RendererUtilsKt.renderTrashButton(this.$view, this.$component, currentComposer, g0.b_2.j(this.$viewModel | 1));
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                DownloadScreenKt.stopButton(this.$view, this.$component, currentComposer, g0.b_2.j(this.$viewModel | 1));
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
