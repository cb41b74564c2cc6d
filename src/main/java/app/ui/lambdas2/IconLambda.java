/*
 * Function object that redraws an icon: given a Composer, it calls drawIcon on the ViewModelHost
 * with the captured label, iconSize, tint, background, elevation and alpha.
 */
package app.ui.lambdas2;

import app.proto.ViewModelHost;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.draranor.compose_rating_module.common.core.values.icon.IconSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconLambda implements Function2 {
    public final String label;
    public final IconSize iconSize;
    public final long tint;
    public final long background;
    public final float elevation;
    public final float alpha;
    public final int flags;
    public final ViewModelHost owner;

    public IconLambda(ViewModelHost holder, String label, IconSize iconSize, long tint, long background, float elevation, float alpha, int flags) {
        this.owner = holder;
        this.label = label;
        this.iconSize = iconSize;
        this.tint = tint;
        this.background = background;
        this.elevation = elevation;
        this.alpha = alpha;
        this.flags = flags;
    }

    public final Object invoke(Object object0, Object object1) {
        Composer composer0 = (Composer)object0;
        ((Integer)object1).intValue();
        // The stored flags get their low bit set before updateChangedFlags, and the Integer
        // argument is unboxed but not used, so each invocation repeats the same draw with the same
        // captured values.
        this.owner.drawIcon(this.label, this.iconSize, this.tint, this.background, this.elevation, this.alpha, composer0, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
