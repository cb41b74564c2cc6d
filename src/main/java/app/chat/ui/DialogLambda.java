/*
 * Holds the arguments for one of two deferred render calls, chosen by $export, which each
 * constructor sets itself. With $export 0 it calls RendererUtilsKt.renderActionButtons with
 * ChatColors, two booleans and four Function0 actions; otherwise it calls
 * ChatMessageViews.renderMessageList with a z0.e_2, a List, two booleans, an int, an action and an
 * s0.r. The Object fields $content, $model and $font hold different types per constructor, and the
 * casts in invoke rely on that pairing.
 */
package app.chat.ui;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogLambda implements Function2 {
    public final int $export;
    public final ChatColors $view;
    public final Object $content;
    public final Object $model;
    public final boolean $totalBytes;
    public final int $viewModel;
    public final boolean $style;
    public final Function0 $component;
    public final Object $font;

    /**
     * Sets $export to 1 and stores value in $viewModel, where invoke passes it as a plain int
     * rather than a flag word; ignored is dropped.
     */
    public DialogLambda(ChatColors chatColors, z0.e_2 bitmapResult, List list, boolean firstFlag, int value, boolean secondFlag, Function0 clickAction, s0.r modifier, int ignored) {
        this.$export = 1;
        this.$view = chatColors;
        this.$content = bitmapResult;
        this.$model = list;
        this.$totalBytes = firstFlag;
        this.$viewModel = value;
        this.$style = secondFlag;
        this.$component = clickAction;
        this.$font = modifier;
    }

    /**
     * Sets $export to 0; clickAction goes to $component and the other three actions fill $content,
     * $model and $font in order, which invoke passes on in that same order.
     */
    public DialogLambda(ChatColors chatColors, boolean firstFlag, boolean secondFlag, Function0 clickAction, Function0 clickAction2, Function0 clickAction3, Function0 clickAction4, int changedFlags) {
        this.$export = 0;
        this.$view = chatColors;
        this.$totalBytes = firstFlag;
        this.$style = secondFlag;
        this.$component = clickAction;
        this.$content = clickAction2;
        this.$model = clickAction3;
        this.$font = clickAction4;
        this.$viewModel = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        switch (this.$export) {
            case 0: {
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                RendererUtilsKt.renderActionButtons(this.$view, this.$totalBytes, this.$style, this.$component, (Function0) this.$content, (Function0) this.$model, (Function0) this.$font, currentComposer, g0.b_2.j(this.$viewModel | 1));
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                // This branch passes the fixed value 14155777 through g0.b_2.j instead of stored
                // flags, and $viewModel here is the value argument from the constructor.
                ChatMessageViews.renderMessageList(this.$view, (z0.e_2) this.$content, (List) this.$model, this.$totalBytes, this.$viewModel, this.$style, this.$component, (s0.r) this.$font, currentComposer, g0.b_2.j(14155777));
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
