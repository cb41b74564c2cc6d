/*
 * Replays one of two render calls: $style 0 and 1 both call RendererUtilsKt.renderChatMessage with
 * a TextMessage, ChatColors, a boolean and a Function2, while any other value calls render on a
 * Metadata2 with a boolean, an int, a MediaActionHandler and a Function0. The two constructors
 * give $viewModel and $content opposite roles, so which one is ORed into the flags depends on the
 * branch.
 */
package app.chat.ui;

import app.processing5.Metadata2;
import app.ui.components.MediaActionHandler;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScaffoldLambda implements Function2 {
    public final int $style;
    public final Object $model;
    public final Object $state;
    public final boolean $totalBytes;
    public final Function $view;
    public final int $viewModel;
    public final int $content;

    /**
     * variant should be 0 or 1 to reach renderChatMessage; changedFlags is later ORed into the
     * flags and defaults is passed as the last argument.
     */
    public ScaffoldLambda(TextMessage textMessage, ChatColors chatColors, boolean enabled, Function2 content, int changedFlags, int defaults, int variant) {
        this.$style = variant;
        this.$model = textMessage;
        this.$state = chatColors;
        this.$totalBytes = enabled;
        this.$view = content;
        this.$viewModel = changedFlags;
        this.$content = defaults;
    }

    /**
     * Fixes $style at 2; here value lands in $viewModel as a plain argument and changedFlags in
     * $content, which is the field ORed with 1.
     */
    public ScaffoldLambda(Metadata2 core4, boolean enabled, int value, MediaActionHandler mediaActionHandler, Function0 clickAction, int changedFlags) {
        this.$style = 2;
        this.$model = core4;
        this.$totalBytes = enabled;
        this.$viewModel = value;
        this.$state = mediaActionHandler;
        this.$view = clickAction;
        this.$content = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        switch (this.$style) {
            case 0: {
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                // For changedFlags 0 and defaults 3, g0.b_2.j receives 1 and 3 goes through as the
                // final argument.
                RendererUtilsKt.renderChatMessage((TextMessage) this.$model, (ChatColors) this.$state, this.$totalBytes, (Function2) this.$view, currentComposer, g0.b_2.j(this.$viewModel | 1), this.$content);
                unit = Unit.INSTANCE;
                break;
            }
            case 1: {
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                int updateChangedFlags = g0.b_2.j(this.$viewModel | 1);
                RendererUtilsKt.renderChatMessage((TextMessage) this.$model, (ChatColors) this.$state, this.$totalBytes, (Function2) this.$view, currentComposer, updateChangedFlags, this.$content);
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                // render's arguments follow the fields, not the constructor order: enabled, value,
                // handler, then the action, with the flags from $content.
                int updateChangedFlags2 = g0.b_2.j(this.$content | 1);
                ((Metadata2) this.$model).render(this.$totalBytes, this.$viewModel, (MediaActionHandler) this.$state, (Function0) this.$view, currentComposer, updateChangedFlags2);
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
