/*
 * Holds the arguments for one deferred render call and replays it when invoked with a composer and
 * an Integer. The $screen value picks the target: 0 and 1 both call
 * RendererUtilsKt.renderFileMessage with a ResultCardMessage, ChatColors and five Function0
 * actions, and any other value calls b on the stored O2.y_2. Each constructor fixes what the
 * Object fields hold, so the casts in invoke rely on the constructor and $screen being paired.
 */
package app.chat.ui;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonRowLambda implements Function2 {
    public final int $screen;
    public final Object $totalBytes;
    public final Object $view;
    public final Object $currentPage;
    public final Object $value;
    public final Object $style;
    public final Function0 $viewModel;
    public final Function $rateAction;
    public final int $export;

    /**
     * Always sets $screen to 2, so invoke takes the default branch; ignored is dropped and
     * changedFlags is forwarded unchanged as the last argument of b.
     */
    public ButtonRowLambda(O2.y_2 extraBillingParams, s0.r modifier, z.s_2 pickerState, a0.k borderState, z0.H_2 shapeFactory, Function0 clickAction, o0.b_2 drawer, int ignored, int changedFlags) {
        this.$screen = 2;
        this.$totalBytes = extraBillingParams;
        this.$view = modifier;
        this.$currentPage = pickerState;
        this.$value = borderState;
        this.$style = shapeFactory;
        this.$viewModel = clickAction;
        this.$rateAction = drawer;
        this.$export = changedFlags;
    }

    /**
     * variant is stored as $screen, and only 0 and 1 route to renderFileMessage, which matches the
     * types stored here; the five actions keep their constructor order when passed on.
     */
    public ButtonRowLambda(ResultCardMessage resultCardMessage, ChatColors chatColors, Function0 clickAction, Function0 clickAction2, Function0 clickAction3, Function0 clickAction4, Function0 clickAction5, int changedFlags, int variant) {
        this.$screen = variant;
        this.$totalBytes = resultCardMessage;
        this.$view = chatColors;
        this.$viewModel = clickAction;
        this.$currentPage = clickAction2;
        this.$value = clickAction3;
        this.$style = clickAction4;
        this.$rateAction = clickAction5;
        this.$export = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        // The Integer argument is only unboxed, so a null there throws NullPointerException before
        // any branch runs; every branch returns Unit.INSTANCE.
        switch (this.$screen) {
            case 0: {
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                // The stored flags are ORed with 1 before g0.b_2.j, so a stored $export of 6 is
                // passed in as 7.
                RendererUtilsKt.renderFileMessage((ResultCardMessage) this.$totalBytes, (ChatColors) this.$view, this.$viewModel, (Function0) this.$currentPage, (Function0) this.$value, (Function0) this.$style, (Function0) this.$rateAction, currentComposer, g0.b_2.j(this.$export | 1));
                unit = Unit.INSTANCE;
                break;
            }
            case 1: {
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                RendererUtilsKt.renderFileMessage((ResultCardMessage) this.$totalBytes, (ChatColors) this.$view, this.$viewModel, (Function0) this.$currentPage, (Function0) this.$value, (Function0) this.$style, (Function0) this.$rateAction, currentComposer, g0.b_2.j(this.$export | 1));
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                // This branch passes the fixed value 196609 through g0.b_2.j, and $export goes as
                // a separate trailing argument instead of being ORed into the flags.
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                ((O2.y_2) this.$totalBytes).b((s0.r) this.$view, (z.s_2) this.$currentPage, (a0.k) this.$value, (z0.H_2) this.$style, this.$viewModel, (o0.b_2) this.$rateAction, currentComposer, g0.b_2.j(196609), this.$export);
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
