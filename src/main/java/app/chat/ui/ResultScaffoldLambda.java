/*
 * Holds the arguments for one of two deferred renders, with $variant fixed by the constructor.
 * Variant 0 reads a string, builds two click actions that it keeps in and reuses from the
 * composer, and passes them with $totalBytes to FutureConverter.showResultCard; any other variant
 * calls CompressionViews.SelectableCard with a JobStatus, a flag, three Function0 actions and two
 * xf.k callbacks. The Object fields hold different types per constructor, so the casts in invoke
 * depend on which constructor built the instance.
 */
package app.chat.ui;

import aichat.ui.CompressionViews;
import aichat.ui.JobStatus;
import app.input.FutureConverter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class ResultScaffoldLambda implements Function2 {
    public final int $variant;
    public final Object $viewModel;
    public final boolean $totalBytes;
    public final Object $angle;
    public final xf.k $view;
    public final Object $currentRotation;
    public final Object $color;
    public final Object $onAction;

    /**
     * Sets $variant to 1; the arguments reach SelectableCard in this constructor's order, with its
     * flag argument fixed at g0.b_2.j(1), and ignored is dropped.
     */
    public ResultScaffoldLambda(JobStatus downloadedBytes, boolean totalBytes, Function0 viewModel, xf.k angle, xf.k color, Function0 firstAction, Function0 secondAction, int ignored) {
        this.$variant = 1;
        this.$viewModel = downloadedBytes;
        this.$totalBytes = totalBytes;
        this.$angle = viewModel;
        this.$view = angle;
        this.$currentRotation = color;
        this.$color = firstAction;
        this.$onAction = secondAction;
    }

    /**
     * Sets $variant to 0; the four g0.Y_2 values are captured by the two click actions built in
     * invoke, and content also decides when the second action is rebuilt.
     */
    public ResultScaffoldLambda(boolean enabled, xf.k callback, Function4 content, g0.Y_2 firstState, g0.Y_2 secondState, g0.Y_2 thirdState, g0.Y_2 fourthState) {
        this.$variant = 0;
        this.$totalBytes = enabled;
        this.$view = callback;
        this.$viewModel = content;
        this.$angle = firstState;
        this.$currentRotation = secondState;
        this.$color = thirdState;
        this.$onAction = fourthState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.$variant) {
            case 0: {
                Function4 viewModel = (Function4) this.$viewModel;
                g0.Y_2 angle = (g0.Y_2) this.$angle;
                g0.Y_2 currentRotation = (g0.Y_2) this.$currentRotation;
                g0.Y_2 color = (g0.Y_2) this.$color;
                g0.Y_2 onAction = (g0.Y_2) this.$onAction;
                g0.n_2 currentComposer = (g0.n_2) composer;
                int intValue = ((Integer) changed).intValue();
                // shouldRun is false only when the low two bits are exactly 2, as with changed 2
                // or 6; it goes to O with bit 0, and when O returns false R is called instead of
                // rendering.
                boolean shouldRun = (intValue & 3) != 2;
                int forceFlag = intValue & 1;
                g0.r composerImpl = (g0.r) currentComposer;
                if (composerImpl.O(forceFlag, shouldRun)) {
                    // The String returned here becomes the first argument of showResultCard.
                    String stringResource = V4.a_2.Q(composerImpl, 2131952146);
                    xf.k callback = this.$view;
                    boolean callbackChanged = composerImpl.g(callback);
                    // The object returned by L is reused unless g returned true for the callback
                    // or it is the g0.m_2.a value; otherwise a new BooleanStateAction is built and
                    // handed to i0.
                    Object rememberedValue = composerImpl.L();
                    g0.a0_2 empty = g0.m_2.a;
                    // Remembered click handlers are rebuilt only when their inputs change.
                    if (callbackChanged || rememberedValue == empty) {
                        rememberedValue = new BooleanStateAction(callback, angle, 0);
                        composerImpl.i0(rememberedValue);
                    }
                    Function0 clickAction = (Function0) rememberedValue;
                    boolean contentChanged = composerImpl.g(viewModel);
                    Object rememberedValue2 = composerImpl.L();
                    // The second action depends only on viewModel changing, not on the four states
                    // it captures, so new g0.Y_2 objects alone do not rebuild it.
                    if (contentChanged || rememberedValue2 == empty) {
                        // FilteredSetAction captures content plus all four states, and angle is
                        // also shared with the first action.
                        FilteredSetAction filteredSetAction = new FilteredSetAction(viewModel, currentRotation, color, onAction, angle);
                        composerImpl.i0(filteredSetAction);
                        rememberedValue2 = filteredSetAction;
                    }
                    Function0 secondClickAction = (Function0) rememberedValue2;
                    // The last argument is the constant 0 rather than flags derived from changed.
                    FutureConverter.showResultCard(stringResource, this.$totalBytes, clickAction, secondClickAction, composerImpl, 0);
                } else {
                    composerImpl.R();
                }
                return Unit.INSTANCE;
            }
            default: {
                JobStatus originalValue = (JobStatus) this.$viewModel;
                Function0 bitmap = (Function0) this.$angle;
                xf.k cornerRadius = (xf.k) this.$currentRotation;
                Function0 shadowNode = (Function0) this.$color;
                Function0 onAction = (Function0) this.$onAction;
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                CompressionViews.SelectableCard(originalValue, this.$totalBytes, bitmap, this.$view, cornerRadius, shadowNode, onAction, currentComposer, g0.b_2.j(1));
                return Unit.INSTANCE;
            }
        }
    }
}
