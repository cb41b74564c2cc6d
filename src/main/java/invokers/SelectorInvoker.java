/*
 * Replays AppUiHelper.updateIcon with stored text, style, duration, two counts, modifier, second
 * duration and callback when invoked with a Composer and an Integer. Both branches of the kind
 * switch make the identical call, so kind does not change the result.
 */
package invokers;

import app.ui.components.AppUiHelper;

import composition.ComposeUpdater;
import composition.Composer;

import core.Unit;

import app.filter.Modifier;

import functions.Callback;
import functions.SuspendFunction2;

import text.TextStyle;

public final class SelectorInvoker implements SuspendFunction2 {
    public final int kind;
    public final AppUiHelper owner;
    public final String text;
    public final TextStyle icon;
    public final long durationMs;
    public final int count;
    public final int count2;
    public final Modifier shape;
    public final long durationMs2;
    public final Callback onClick;
    public final int flags1;
    public final int flags2;

    public SelectorInvoker(AppUiHelper owner, String text, TextStyle icon, long durationMs, int count, int count2, Modifier shape, long durationMs2, Callback onClick, int flags1, int flags2, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.icon = icon;
        this.durationMs = durationMs;
        this.count = count;
        this.count2 = count2;
        this.shape = shape;
        this.durationMs2 = durationMs2;
        this.onClick = onClick;
        this.flags1 = flags1;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                // The first argument is cast before the second is checked, so a non-Composer first
                // argument throws ClassCastException even when the second is valid.
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                // flags1 with its lowest bit forced on goes through changedFlags, e.g. 4 becomes
                // 5; flags2 is passed unchanged.
                this.owner.updateIcon(this.text, this.icon, this.durationMs, this.count, this.count2, this.shape, this.durationMs2, this.onClick, composer, ComposeUpdater.changedFlags(this.flags1 | 1), this.flags2);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) o;
                ((Integer) o1).getClass();
                this.owner.updateIcon(this.text, this.icon, this.durationMs, this.count, this.count2, this.shape, this.durationMs2, this.onClick, composer2, ComposeUpdater.changedFlags(this.flags1 | 1), this.flags2);
                return Unit.INSTANCE;
        }
    }
}
