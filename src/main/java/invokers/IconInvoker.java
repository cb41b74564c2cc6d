/*
 * Replays one of two icon-drawing calls on a stored owner, picked by kind. Kinds 0 and 1 cast the
 * owner to AppUiHelper and call FillHeightDrawableImage. Any other kind casts it to ProcessFactory
 * and calls drawIconImage. Owner and style are held as Object and Enum, so their real types must
 * match the kind given at construction or invoke throws ClassCastException.
 */
package invokers;

import com.valronia.video_compressor.noise_reducer_v3.core.values.icon.IconSize;

import app.ui.components.AppUiHelper;

import composition.ComposeUpdater;
import composition.Composer;

import core.Unit;

import functions.SuspendFunction2;

import app.processing4.ProcessFactory;

public final class IconInvoker implements SuspendFunction2 {
    public final int kind;
    public final Object owner;
    public final String text;
    public final Enum style;
    public final long longA;
    public final long longB;
    public final float floatA;
    public final float floatB;
    public final int flags1;
    public final int flags2;

    public IconInvoker(Object owner, String text, Enum style, long longA, long longB, float floatA, float floatB, int flags1, int flags2, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.style = style;
        this.longA = longA;
        this.longB = longB;
        this.floatA = floatA;
        this.floatB = floatB;
        this.flags1 = flags1;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                ((Integer) o1).getClass();
                ((AppUiHelper) this.owner).FillHeightDrawableImage(this.text, (IconSize) this.style, this.longA, this.longB, this.floatA, this.floatB, (Composer) o, ComposeUpdater.changedFlags(this.flags1 | 1), this.flags2);
                return Unit.INSTANCE;
            case 1:
                ((Integer) o1).getClass();
                ((AppUiHelper) this.owner).FillHeightDrawableImage(this.text, (IconSize) this.style, this.longA, this.longB, this.floatA, this.floatB, (Composer) o, ComposeUpdater.changedFlags(this.flags1 | 1), this.flags2);
                return Unit.INSTANCE;
            default:
                ((Integer) o1).getClass();
                ((ProcessFactory) this.owner).drawIconImage(this.text, (com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize) this.style, this.longA, this.longB, this.floatA, this.floatB, (Composer) o, ComposeUpdater.changedFlags(this.flags1 | 1), this.flags2);
                return Unit.INSTANCE;
        }
    }
}
