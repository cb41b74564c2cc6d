/*
 * Compose restart block that redraws a text element of a ViewModelHolder with the captured string.
 * Mode 0 calls renderText and any other mode calls renderLabel.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.screens.ViewModelHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringRecomposeBinding implements Function2 {

    public final int mode;
    public final ViewModelHolder holder;
    public final String text;
    public final int flags;

    public StringRecomposeBinding(ViewModelHolder holder, String label, int flags, int defaultMode) {
        this.mode = defaultMode;
  this.holder = holder;
  this.text = label;
  this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        // p1 must be a Composer and p2 an Integer, or the cast or unboxing throws.
        Composer m = (Composer) p1;
        ((Integer) p2).intValue();
        switch (mode) {
            case 0: {
    // The captured flags, with bit 1 set, go through updateChangedFlags, and the result is passed
    // as the renderer's changed flags.
    int m1 = RecomposeScopeImplKt.updateChangedFlags((this.flags | 1));
    this.holder.renderText(this.text, m, m1);

                break;
            }
            default: {
    int m1 = RecomposeScopeImplKt.updateChangedFlags((this.flags | 1));
    this.holder.renderLabel(this.text, m, m1);

                break;
            }
        }
        return Unit.INSTANCE;
    }
}
