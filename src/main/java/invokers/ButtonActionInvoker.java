/*
 * Captures every argument of Metadata2.createNavigatedElement at construction and replays them
 * when invoked with a Composer and an Integer, returning Unit.INSTANCE. No field can change, so
 * each invocation issues the same call with the same values and only the Composer differs.
 */
package invokers;

import com.valronia.video_compressor.noise_reducer_v3.data.models.ButtonFrame;

import composition.ComposeUpdater;
import composition.Composer;

import core.Unit;

import app.filter.Modifier;

import functions.ClickAction;
import functions.SuspendFunction2;

import app.processing5.Metadata2;

import text.TextStyle;

public final class ButtonActionInvoker implements SuspendFunction2 {
    public final Metadata2 host;
    public final String label;
    public final Modifier modifier;
    public final TextStyle icon;
    public final long durationMs;
    public final int paddingStart;
    public final int paddingEnd;
    public final String contentDescription;
    public final String testTag;
    public final float elevation;
    public final long animationMs;
    public final Modifier shape;
    public final boolean enabled;
    public final ButtonFrame frame;
    public final float weight;
    public final ClickAction onClick;
    public final int flags1;
    public final int flags2;
    public final int flags3;

    /**
     * Parameters are stored one-to-one and forwarded in this same order, so adding or reordering a
     * parameter means changing both this constructor and the call in invoke.
     */
    public ButtonActionInvoker(Metadata2 host, String label, Modifier modifier, TextStyle icon, long durationMs, int paddingStart, int paddingEnd, String contentDescription, String testTag, float elevation, long animationMs, Modifier shape, boolean enabled, ButtonFrame frame, float weight, ClickAction onClick, int flags1, int flags2, int flags3) {
        this.host = host;
        this.label = label;
        this.modifier = modifier;
        this.icon = icon;
        this.durationMs = durationMs;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.contentDescription = contentDescription;
        this.testTag = testTag;
        this.elevation = elevation;
        this.animationMs = animationMs;
        this.shape = shape;
        this.enabled = enabled;
        this.frame = frame;
        this.weight = weight;
        this.onClick = onClick;
        this.flags1 = flags1;
        this.flags2 = flags2;
        this.flags3 = flags3;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The three flag words are treated differently. flags1 gets its lowest bit forced on
        // before changedFlags, e.g. 8 becomes 9. flags2 goes through changedFlags unchanged, and
        // flags3 is passed as stored.
        this.host.createNavigatedElement(this.label, this.modifier, this.icon, this.durationMs, this.paddingStart, this.paddingEnd, this.contentDescription, this.testTag, this.elevation, this.animationMs, this.shape, this.enabled, this.frame, this.weight, this.onClick, composer, ComposeUpdater.changedFlags(this.flags1 | 1), ComposeUpdater.changedFlags(this.flags2), this.flags3);
        return Unit.INSTANCE;
    }
}
