/*
 * Captures the full argument list of Metadata2.drawExpandableLabel and replays it when invoked
 * with a Composer and an Integer. That list holds label, size, subtitle, timing values, frame,
 * enabled state, count, text style, painter and click action. All fields are final, so repeated
 * invocations repeat the same call with only the Composer changing.
 */
package invokers;

import com.valronia.video_compressor.noise_reducer_v3.core.values.size.Size;
import com.valronia.video_compressor.noise_reducer_v3.data.models.ButtonFrame;

import composition.ComposeUpdater;
import composition.Composer;

import core.Unit;

import density.Painter;

import functions.ClickAction;
import functions.SuspendFunction2;

import app.processing5.Metadata2;

import settings.CompressionSettingsFragment;

import text.TextStyle;

public final class IconSizeInvoker implements SuspendFunction2 {
    public final Metadata2 host;
    public final String label;
    public final Size size;
    public final String subtitle;
    public final long durationMs;
    public final CompressionSettingsFragment color;
    public final float scale;
    public final long delayMs;
    public final long timeoutMs;
    public final ButtonFrame frame;
    public final boolean enabled;
    public final int count;
    public final TextStyle icon;
    public final Painter painter;
    public final ClickAction onClick;
    public final int flags1;
    public final int flags2;
    public final int flags3;

    /**
     * Parameter order matches the argument order in invoke, so the two must be changed together.
     */
    public IconSizeInvoker(Metadata2 host, String label, Size size, String subtitle, long durationMs, CompressionSettingsFragment color, float scale, long delayMs, long timeoutMs, ButtonFrame frame, boolean enabled, int count, TextStyle icon, Painter painter, ClickAction onClick, int flags1, int flags2, int flags3) {
        this.host = host;
        this.label = label;
        this.size = size;
        this.subtitle = subtitle;
        this.durationMs = durationMs;
        this.color = color;
        this.scale = scale;
        this.delayMs = delayMs;
        this.timeoutMs = timeoutMs;
        this.frame = frame;
        this.enabled = enabled;
        this.count = count;
        this.icon = icon;
        this.painter = painter;
        this.onClick = onClick;
        this.flags1 = flags1;
        this.flags2 = flags2;
        this.flags3 = flags3;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // flags1 gets its lowest bit forced on before changedFlags, e.g. 10 becomes 11. flags2
        // goes through changedFlags as is, and flags3 is passed raw.
        this.host.drawExpandableLabel(this.label, this.size, this.subtitle, this.durationMs, this.color, this.scale, this.delayMs, this.timeoutMs, this.frame, this.enabled, this.count, this.icon, this.painter, this.onClick, composer, ComposeUpdater.changedFlags(this.flags1 | 1), ComposeUpdater.changedFlags(this.flags2), this.flags3);
        return Unit.INSTANCE;
    }
}
