/*
 * Replays MediaComponentFactory.PreviewContainer with a stored label, double value and modifier,
 * using the Composer passed to invoke.
 */
package invokers;

import app.ui.components.MediaComponentFactory;

import composition.ComposeUpdater;
import composition.Composer;

import core.Unit;

import app.filter.Modifier;

import functions.SuspendFunction2;

public final class ValueInvoker implements SuspendFunction2 {
    public final MediaComponentFactory host;
    public final String label;
    public final double value;
    public final Modifier style;
    public final int flags;

    public ValueInvoker(MediaComponentFactory host, String label, double value, Modifier style, int flags) {
        this.host = host;
        this.label = label;
        this.value = value;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // flags | 1 sets the lowest bit, e.g. 2 becomes 3.
        this.host.PreviewContainer(this.label, this.value, this.style, composer, ComposeUpdater.changedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
