/*
 * Handles pointer input for one entry of a reorderable list. Each invocation builds a
 * DelayedAction, a MoveItemAction, a ChatContextProvider and a DragOffsetHandler over the same
 * state, index, items and selected values, and hands them with the pointer scope to l1_2.c.
 */
package app.slider;

import B.F_2;
import B.l1_2;

import app.chat.context.ChatContextProvider;
import app.gestures.DelayedAction;
import app.progress.FileDurationFixCallback;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DragGestureHandler implements PointerInputEventHandler {
    public final FileDurationFixCallback state;
    public final int index;
    public final SnapshotStateList items;
    public final MutableState selected;
    /**
     * threshold is passed only to DragOffsetHandler.
     */
    public final float threshold;

    public DragGestureHandler(FileDurationFixCallback state, int index, SnapshotStateList items, MutableState selected, float threshold) {
        this.state = state;
        this.index = index;
        this.items = items;
        this.selected = selected;
        this.threshold = threshold;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        Object result = l1_2.c(scope, new F_2(new DelayedAction(this.state, this.index, 2), new MoveItemAction(this.state, this.items, this.index, this.selected), new ChatContextProvider(1), new DragOffsetHandler(scope, this.threshold, this.state, this.index, this.items, this.selected), (Continuation)null), continuation);
        // Follows the Kotlin suspend convention: the suspended marker is returned unchanged so the
        // caller resumes later, and any other completion is reported as Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
