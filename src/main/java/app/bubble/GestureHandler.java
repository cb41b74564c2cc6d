/*
 * Pointer input handler for a draggable bubble. When invoked inside a pointer input scope, it
 * hands four callbacks to AppConfig.detectDragGestures and returns that call's result. The
 * BooleanStates expanded and dragging, the x and y AnimationControllers, the coroutine scope and
 * the preferences are passed to more than one callback. Those callbacks therefore read and change
 * the same bubble state rather than copies of it.
 */
package app.bubble;

import android.content.SharedPreferences;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import animation.AnimationController;

import app.auth.AppConfig;
import app.auth.StateSwitchAction;

import common.Unit;

import density.Density;

import functions.ClickAction;

import gestures.GestureStateAction;

import input.ComposeScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import runtime.BooleanState;

public final class GestureHandler implements PointerInputEventHandler {
    public final BooleanState dragging;
    public final BooleanState expanded;
    public final CoroutineScope scope;
    public final AnimationController yOffset;
    public final ClickAction onSnapDone;
    public final AnimationController xOffset;
    /**
     * minY and maxY bound vertical movement and are passed to both the snap and the drag
     * callbacks.
     */
    public final float minY;
    public final float maxY;
    public final float topPadding;
    public final float bubbleSize;
    public final float containerWidth;
    public final SharedPreferences preferences;
    public final float screenHeight;
    /**
     * Packed long position, handed unchanged to BubbleDragHandler.
     */
    public final long startPosition;
    public final Density density;

    public GestureHandler(BooleanState expanded, ClickAction onSnapDone, AnimationController xOffset, float minY, float maxY, float topPadding, AnimationController yOffset, float bubbleSize, float containerWidth, CoroutineScope scope, SharedPreferences preferences, float screenHeight, BooleanState dragging, long startPosition, Density density) {
        this.expanded = expanded;
        this.onSnapDone = onSnapDone;
        this.xOffset = xOffset;
        this.minY = minY;
        this.maxY = maxY;
        this.topPadding = topPadding;
        this.yOffset = yOffset;
        this.bubbleSize = bubbleSize;
        this.containerWidth = containerWidth;
        this.scope = scope;
        this.preferences = preferences;
        this.screenHeight = screenHeight;
        this.dragging = dragging;
        this.startPosition = startPosition;
        this.density = density;
    }

    @Override
    public final Object invoke(ComposeScope composeScope, Continuation continuation) {
        // The callbacks are built fresh on each invocation but capture the same long-lived state
        // objects. A new gesture detection therefore resumes with whatever expanded, dragging and
        // offset values the last one left behind.
        Object result = AppConfig.detectDragGestures(composeScope, new StateSwitchAction(this.expanded, 17), new BubbleSnapAction(this.onSnapDone, this.xOffset, this.minY, this.maxY, this.topPadding, this.yOffset, this.bubbleSize, this.containerWidth, this.scope, this.preferences, this.screenHeight, this.expanded, this.dragging), new GestureStateAction(5, this.expanded, this.dragging), new BubbleDragHandler(this.scope, this.xOffset, this.minY, this.yOffset, this.startPosition, this.density, this.maxY, this.screenHeight, this.dragging), continuation);
        // While detection is suspended, the COROUTINE_SUSPENDED marker is returned unchanged so
        // the coroutine machinery can resume it later. Only a completed detection yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
