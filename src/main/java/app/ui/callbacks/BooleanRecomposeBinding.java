/*
 * Compose restart block that re-invokes a ViewModelHolder renderer with the captured scope,
 * callback and enabled flag. Mode 0 calls renderToggle and any other mode calls renderSwitch.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.screens.ViewModelHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.filter.r;

public final class BooleanRecomposeBinding implements Function2 {

    public final int mode;
    public final ViewModelHolder holder;
    public final r scope;
    public final boolean enabled;
    public final Function0 callback;
    public final int flags;

    public BooleanRecomposeBinding(ViewModelHolder holder, r  scope, boolean enabled, Function0 action, int flags, int defaultMode) {
        this.mode = defaultMode;
  this.holder = holder;
  this.scope = scope;
  this.enabled = enabled;
  this.callback = action;
  this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                // p1 must be a Composer and p2 an Integer, or the cast or unboxing throws.
                Composer m1 = (Composer) p1;
                ((Integer) p2).intValue();
                // The captured flags, with bit 1 set, go through updateChangedFlags, and the
                // result is passed to the renderer as its changed-flags argument.
                int m2 = RecomposeScopeImplKt.updateChangedFlags((this.flags | 1));
    this.holder.renderToggle(m2, m1, this.scope, this.callback, this.enabled);

                break;
            }
            default: {
                Composer m1 = (Composer) p1;
                ((Integer) p2).intValue();
                int m2 = RecomposeScopeImplKt.updateChangedFlags((this.flags | 1));
    this.holder.renderSwitch(m2, m1, this.scope, this.callback, this.enabled);

                break;
            }
        }
        // Unit is returned because a Kotlin Function2 must yield a value.
        return Unit.INSTANCE;
    }
}
