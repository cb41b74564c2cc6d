/*
 * Pointer handler for the overlay that runs AppConfig.handlePointer with four callbacks built from
 * the captured state. The first pairs the activity with the hover state. The second receives the
 * activity, both dismiss callbacks, and the hover, visibility and input-focus states. The third
 * receives the close callback with the hover and visibility states. The fourth is a
 * ProximityChangeHandler that receives the coroutine scope, the animation controller, the inset,
 * density, start and end pixel values, and the offset and visibility states.
 */
package aichat.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity;

import app.auth.AppConfig;
import app.runhistory.RunHistoryAction;

import density.Density;

import runtime.BooleanState;

import pointer.ComposeScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import gesture.GestureEndLambda;

import animation.AnimationController;
import animation.PointerActionLambda;

public final class OverlayPointerInputHandler implements PointerInputEventHandler {
    public final AiChatOverlayActivity activity;
    public final BooleanState hoverState;
    public final Function0 onTapOutside;
    public final Function0 onClose;
    public final BooleanState isVisible;
    public final BooleanState isInputFocused;
    public final CoroutineScope coroutineScope;
    public final AnimationController layoutConfig;
    public final float insetPx;
    public final Density density;
    public final float startPx;
    public final float endPx;
    public final BooleanState offsetState;

    /**
     * Each field is set once here and read only in invoke, so every invoke builds new callback
     * objects around the same shared state holders.
     */
    public OverlayPointerInputHandler(final AiChatOverlayActivity activity, final BooleanState hoverState, final Function0 onTapOutside, final Function0 onClose, final BooleanState isVisible, final BooleanState isInputFocused, final CoroutineScope coroutineScope, final AnimationController layoutConfig, final float insetPx, final Density density, final float startPx, final float endPx, final BooleanState offsetState) {
        this.activity = activity;
        this.hoverState = hoverState;
        this.onTapOutside = onTapOutside;
        this.onClose = onClose;
        this.isVisible = isVisible;
        this.isInputFocused = isInputFocused;
        this.coroutineScope = coroutineScope;
        this.layoutConfig = layoutConfig;
        this.insetPx = insetPx;
        this.density = density;
        this.startPx = startPx;
        this.endPx = endPx;
        this.offsetState = offsetState;
    }

    @Override
    public final Object invoke(final ComposeScope composeScope, final Continuation continuation) {
        final Object handlePointer = AppConfig.handlePointer(composeScope, new PointerActionLambda(5, this.activity, this.hoverState), new RunHistoryAction(this.activity, this.onTapOutside, this.onClose, this.hoverState, this.isVisible, this.isInputFocused, 2), new GestureEndLambda(this.onClose, this.hoverState, this.isVisible, 1), new ProximityChangeHandler(this.coroutineScope, this.layoutConfig, this.insetPx, this.density, this.startPx, this.endPx, this.offsetState, this.isVisible), continuation);
        // A suspended marker is returned as is so the pointer coroutine can resume later. Any
        // other result means the call finished, so Unit is returned.
        if (handlePointer == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return handlePointer;
        }
        return Unit.INSTANCE;
    }
}
