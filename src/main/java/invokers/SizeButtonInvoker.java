/*
 * Stores the arguments for Metadata2.drawSectionHeading and replays them on invoke with the
 * supplied Composer, returning Unit.INSTANCE.
 */
package invokers;

import com.valronia.video_compressor.noise_reducer_v3.core.values.size.Size;
import com.valronia.video_compressor.noise_reducer_v3.data.models.ButtonFrame;

import composition.ComposeUpdater;
import composition.Composer;

import core.Unit;

import functions.ClickAction;
import functions.SuspendFunction2;

import app.processing5.Metadata2;

public final class SizeButtonInvoker implements SuspendFunction2 {
    public final Metadata2 host;
    public final String label;
    public final Size size;
    public final long durationMs;
    public final float alpha;
    public final long delayMs;
    public final long timeoutMs;
    public final ButtonFrame frame;
    public final boolean enabled;
    public final int count;
    public final ClickAction onClick;

    public SizeButtonInvoker(Metadata2 host, String label, Size size, long durationMs, float alpha, long delayMs, long timeoutMs, ButtonFrame frame, boolean enabled, int count, ClickAction onClick, int flags) {
        this.host = host;
        this.label = label;
        this.size = size;
        this.durationMs = durationMs;
        this.alpha = alpha;
        this.delayMs = delayMs;
        this.timeoutMs = timeoutMs;
        this.frame = frame;
        this.enabled = enabled;
        this.count = count;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The changed-flags value is a fixed constant, so it is identical for every instance
        // whatever was passed at construction.
        this.host.drawSectionHeading(this.label, this.size, this.durationMs, this.alpha, this.delayMs, this.timeoutMs, this.frame, this.enabled, this.count, this.onClick, composer, ComposeUpdater.changedFlags(49));
        return Unit.INSTANCE;
    }
}
