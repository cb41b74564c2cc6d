/*
 * Function object that redraws a media list: when invoked with a Composer and an Integer, it calls
 * drawMediaList on the held ComponentHolder with the captured list and flags.
 */
package app.slider;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.overlay.ComponentHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListLambda implements Function2 {
    public final int mode;
    public final ComponentHolder owner;
    public final SnapshotStateList items;
    public final int flags;

    public ListLambda(ComponentHolder holder, SnapshotStateList list, int flags, int mode) {
        this.mode = mode;
        this.owner = holder;
        this.items = list;
        this.flags = flags;
    }

    public final Object invoke(Object object0, Object object1) {
        // Both branches make the same drawMediaList call with the same arguments, so the value of
        // mode does not change the result.
        switch(this.mode) {
            case 0:
                Composer composer0 = (Composer)object0;
                ((Integer)object1).intValue();
                // The stored flags get their low bit set by OR-ing in 1 before they go through
                // updateChangedFlags; only the Composer comes from the call itself.
                this.owner.drawMediaList(this.items, composer0, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer1 = (Composer)object0;
                ((Integer)object1).intValue();
                this.owner.drawMediaList(this.items, composer1, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
