/*
 * Function object that redraws a text label: given a Composer, it calls renderLabel on the
 * ViewModelHost. It passes the captured title, style, seed, count, index, r modifier and tint,
 * then the stored flags with the low bit set, then extra.
 */
package app.ui.lambdas2;

import a1.N_2;

import app.proto.ViewModelHost;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.filter.r;

public final class DualModeLambda implements Function2 {
    public final ViewModelHost owner;
    public final int mode;
    public final String title;
    public final N_2 style;
    public final long seed;
    public final int count;
    public final int index;
    public final r modifier;
    public final long tint;
    public final int flags;
    public final int extra;

    /**
     * Parameters are stored under other names: typography goes into style, font into seed, size
     * into count and textColor into tint, and renderLabel receives them in that field order.
     */
    public DualModeLambda(ViewModelHost holder, String title, N_2 typography, long font, int size, int index, r modifier, long textColor, int flags, int extra, int mode) {
        this.mode = mode;
        this.owner = holder;
        this.title = title;
        this.style = typography;
        this.seed = font;
        this.count = size;
        this.index = index;
        this.modifier = modifier;
        this.tint = textColor;
        this.flags = flags;
        this.extra = extra;
    }

    public final Object invoke(Object object0, Object object1) {
        // Both branches make the same renderLabel call, so mode does not change the output, and
        // the default branch reaches the shared return after the switch.
        switch(this.mode) {
            case 0:
                Composer composer0 = (Composer)object0;
                ((Integer)object1).intValue();
                // extra is passed through unchanged, while flags is OR-ed with 1 and then goes
                // through updateChangedFlags.
                this.owner.renderLabel(this.title, this.style, this.seed, this.count, this.index, this.modifier, this.tint, composer0, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extra);
                return Unit.INSTANCE;
            default:
                Composer composer1 = (Composer)object0;
                ((Integer)object1).intValue();
                this.owner.renderLabel(this.title, this.style, this.seed, this.count, this.index, this.modifier, this.tint, composer1, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extra);
        }

        return Unit.INSTANCE;
    }
}
