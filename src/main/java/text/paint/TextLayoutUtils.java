/*
 * Static text-drawing helpers, plus the shared false BooleanState that FlowValueUpdater.reset
 * reuses.
 */
package text.paint;

import android.text.TextPaint;

import drawing.PaintStyle;

import java.util.ArrayList;

import matrix.CompressionSettingsFragment;
import matrix.FlushOutboxContinuation;
import matrix.ProcessingModelHolder;

import style.ColorFilterSpec;

import textlayout.TextLine;
import textlayout.TextRun;

public abstract class TextLayoutUtils {
    public static final BooleanState falseState;

    static {
        falseState = new BooleanState(false);
    }

    public static final void drawRuns(final TextLine textLine, final ProcessingModelHolder processingModelHolder, final CompressionSettingsFragment compressionSettingsFragment, final float n, final FlushOutboxContinuation flushOutboxContinuation, final ColorFilterSpec colorFilterSpec, final PaintStyle paintStyle) {
        final ArrayList runs = textLine.runs;
        // Runs draw in list order. After each one the holder is translated by (0, segment width),
        // so every later run is offset by the summed widths of the runs before it. The size is
        // read once, before the loop starts.
        for (int size = runs.size(), i = 0; i < size; i++) {
            final TextRun textRun = (TextRun)runs.get(i);
            textRun.segment.draw(processingModelHolder, compressionSettingsFragment, n, flushOutboxContinuation, colorFilterSpec, paintStyle);
            processingModelHolder.translate(0.0f, textRun.segment.getWidth());
        }
    }

    public static final void applyAlpha(final TextPaint textPaint, final float n) {
        // NaN leaves the paint's alpha unchanged; any other value is clamped to 0..1 and scaled to
        // 0..255, so 0.5 gives round(127.5) = 128 and 1.7 gives 255.
        if (!Float.isNaN(n)) {
            float n2 = n;
            if (n < 0.0f) {
                n2 = 0.0f;
            }
            if (n2 > 1.0f) {
                n2 = 1.0f;
            }
            textPaint.setAlpha(Math.round(n2 * 255.0f));
        }
    }
}
