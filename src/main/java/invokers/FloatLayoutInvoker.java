/*
 * Replays a stored call to Metadata2.drawHighlightedItem with the label, size, timing, alpha,
 * offsets, frame and click action captured at construction. It uses the Composer passed to invoke
 * and returns Unit.INSTANCE.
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

public final class FloatLayoutInvoker implements SuspendFunction2 {
    public final Metadata2 host;
    public final String label;
    public final Size size;
    public final long durationMs;
    public final float alpha;
    public final long delayMs;
    public final float offsetX;
    public final float offsetY;
    public final ButtonFrame frame;
    public final ClickAction onClick;

    public FloatLayoutInvoker(Metadata2 host, String label, Size size, long durationMs, float alpha, long delayMs, float offsetX, float offsetY, ButtonFrame frame, ClickAction onClick, int flags) {
        this.host = host;
        this.label = label;
        this.size = size;
        this.durationMs = durationMs;
        this.alpha = alpha;
        this.delayMs = delayMs;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.frame = frame;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The changed-flags value comes from a fixed constant rather than from any field, so it is
        // identical for every instance and every invocation.
        this.host.drawHighlightedItem(this.label, this.size, this.durationMs, this.alpha, this.delayMs, this.offsetX, this.offsetY, this.frame, this.onClick, composer, ComposeUpdater.changedFlags(196657));
        return Unit.INSTANCE;
    }
}
