/*
 * Captures size, timing, alpha, scale, rotation, frame and click action for
 * Metadata2.createHeadingSection. It issues that call with the Composer given to invoke and
 * returns Unit.INSTANCE.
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

public final class SizeLayoutInvoker implements SuspendFunction2 {
    public final Metadata2 host;
    public final Size size;
    public final long durationMs;
    public final float alpha;
    public final long delayMs;
    public final float scale;
    public final float rotation;
    public final long timeoutMs;
    public final ButtonFrame frame;
    public final ClickAction onClick;

    public SizeLayoutInvoker(Metadata2 host, Size size, long durationMs, float alpha, long delayMs, float scale, float rotation, long timeoutMs, ButtonFrame frame, ClickAction onClick, int flags) {
        this.host = host;
        this.size = size;
        this.durationMs = durationMs;
        this.alpha = alpha;
        this.delayMs = delayMs;
        this.scale = scale;
        this.rotation = rotation;
        this.timeoutMs = timeoutMs;
        this.frame = frame;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Unlike the label-based invokers, no text is passed; the changed-flags value is a fixed
        // constant shared by all instances.
        this.host.createHeadingSection(this.size, this.durationMs, this.alpha, this.delayMs, this.scale, this.rotation, this.timeoutMs, this.frame, this.onClick, composer, ComposeUpdater.changedFlags(55));
        return Unit.INSTANCE;
    }
}
