/*
 * Finishes a drag of a list entry: it moves the entry at index to the position held in the shared
 * target state, then resets selected to 0 and clears target.
 */
package app.slider;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.progress.FileDurationFixCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MoveItemAction implements Function0 {
    public final FileDurationFixCallback mediaState;
    public final SnapshotStateList items;
    public final int index;
    public final MutableState selected;

    public MoveItemAction(FileDurationFixCallback mediaState, SnapshotStateList items, int index, MutableState selected) {
        this.mediaState = mediaState;
        this.items = items;
        this.index = index;
        this.selected = selected;
    }

    @Override
    public final Object invoke() {
        Integer targetIndex = (Integer)((MutableState)this.mediaState.target).getValue();
        if (targetIndex != null) {
            // The insert position counts against the list after removal. With [A,B,C,D], index 1
            // and target 3, B is removed to give [A,C,D] and then added at 3, giving [A,C,D,B]. A
            // target above the shortened size makes add throw.
            this.items.add(targetIndex.intValue(), this.items.remove(this.index));
        }

        // These resets run even when no target was set, so every invocation ends with selected at
        // 0 and target null.
        this.selected.setValue((float)0);
        ((MutableState)this.mediaState.target).setValue((Object)null);
        return Unit.INSTANCE;
    }
}
