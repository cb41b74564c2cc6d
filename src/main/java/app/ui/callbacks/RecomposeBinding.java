/*
 * Compose restart block for a ScreenState. Mode 0 re-invokes renderCard and any other mode calls
 * renderBar, each with the captured scope and the current Composer.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.util.ScreenState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.filter.r;

public final class RecomposeBinding implements Function2 {

    public final int mode;
    public final ScreenState controller;
    public final r scope;
    public final int flags;

    public RecomposeBinding(ScreenState ctrl, r  scope, int flags, int defaultMode) {
        this.mode = defaultMode;
  this.controller = ctrl;
  this.scope = scope;
  this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        Composer m = (Composer) p1;
        ((Integer) p2).intValue();
        switch (mode) {
            case 0: {
                // updateChangedFlags receives the captured flags with bit 1 set, and its result
                // becomes the renderer's changed-flags argument.
                int m1 = RecomposeScopeImplKt.updateChangedFlags((this.flags | 1));
    this.controller.renderCard(this.scope, m, m1);

                break;
            }
            default: {
                int m1 = RecomposeScopeImplKt.updateChangedFlags((this.flags | 1));
    this.controller.renderBar(this.scope, m, m1);

                break;
            }
        }
        // Unit is returned because Function2 must yield a value.
        return Unit.INSTANCE;
    }
}
