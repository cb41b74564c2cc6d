/*
 * Holds the arguments for MediaComponentFactory.drawLabeledTitledImage. When invoked with a
 * Composer and an Integer, it makes that call with them and returns Unit.INSTANCE.
 */
package invokers;

import com.valronia.video_compressor.noise_reducer_v3.core.values.icon.IconSize;

import app.ui.components.MediaComponentFactory;

import composition.ComposeUpdater;
import composition.Composer;

import core.Unit;

import functions.SuspendFunction2;

public final class IconLabelInvoker implements SuspendFunction2 {
    public final MediaComponentFactory host;
    public final String label;
    public final IconSize size;
    public final long durationMs;
    public final float alpha;
    public final float scale;
    public final int flags;

    public IconLabelInvoker(MediaComponentFactory host, String label, IconSize size, long durationMs, float alpha, float scale, int flags) {
        this.host = host;
        this.label = label;
        this.size = size;
        this.durationMs = durationMs;
        this.alpha = alpha;
        this.scale = scale;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // ORing 1 into flags guarantees the lowest bit is set, e.g. 0 becomes 1.
        this.host.drawLabeledTitledImage(this.label, this.size, this.durationMs, this.alpha, this.scale, composer, ComposeUpdater.changedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
