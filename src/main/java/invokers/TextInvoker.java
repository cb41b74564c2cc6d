/*
 * Replays AppUiHelper.loadDrawableImage with stored text, alpha, two timings, scale and offset
 * when invoked with a Composer and an Integer. Both kind branches make the same call and return
 * Unit.INSTANCE.
 */
package invokers;

import app.ui.components.AppUiHelper;

import composition.ComposeUpdater;
import composition.Composer;

import core.Unit;

import functions.SuspendFunction2;

public final class TextInvoker implements SuspendFunction2 {
    public final int kind;
    public final AppUiHelper owner;
    public final String text;
    public final float alpha;
    public final long durationMs;
    public final long delayMs;
    public final float scale;
    public final float offset;
    public final int flags1;
    public final int flags2;

    public TextInvoker(AppUiHelper owner, String text, float alpha, long durationMs, long delayMs, float scale, float offset, int flags1, int flags2, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.alpha = alpha;
        this.durationMs = durationMs;
        this.delayMs = delayMs;
        this.scale = scale;
        this.offset = offset;
        this.flags1 = flags1;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                // Within each branch the first argument is cast before the second is checked, so a
                // wrong first argument fails first.
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                // flags1 gets its lowest bit forced on before changedFlags, e.g. 6 becomes 7;
                // flags2 is passed unchanged.
                this.owner.loadDrawableImage(this.text, this.alpha, this.durationMs, this.delayMs, this.scale, this.offset, composer, ComposeUpdater.changedFlags(this.flags1 | 1), this.flags2);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) o;
                ((Integer) o1).getClass();
                this.owner.loadDrawableImage(this.text, this.alpha, this.durationMs, this.delayMs, this.scale, this.offset, composer2, ComposeUpdater.changedFlags(this.flags1 | 1), this.flags2);
                return Unit.INSTANCE;
        }
    }
}
