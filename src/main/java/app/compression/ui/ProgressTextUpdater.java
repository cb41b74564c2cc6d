/*
 * A Runnable that pushes one integer into a widget of the settings holder, reached through the
 * controller's settings field, with the target chosen by kind. The holder is read only when run
 * executes, so the cast to CompressionSettingsHolder must hold at that moment rather than at
 * construction.
 */
package app.compression.ui;

import android.widget.TextView;

import java.text.MessageFormat;
import java.util.Locale;

import compression.CompressionController;

public final class ProgressTextUpdater implements Runnable {
    public final int kind;
    public final CompressionController holder;
    public final int value;

    public ProgressTextUpdater(int value, int kind, CompressionController holder) {
        this.kind = kind;
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void run() {
        // kind selects which label or seek bar receives the value
        switch (kind) {
            case 0:
                ((CompressionSettingsHolder) this.holder.settings).bitrateValue.setText(MessageFormat.format("{0}%", new Object[]{Integer.valueOf(this.value)}));
                return;
            case 1:
                ((CompressionSettingsHolder) this.holder.settings).bitrateSeeker.setProgress(this.value);
                return;
            case 2:
                ((CompressionSettingsHolder) this.holder.settings).resolutionValue.setText(MessageFormat.format("{0}%", new Object[]{Integer.valueOf(this.value)}));
                return;
            case 3:
                TextView textView = ((CompressionSettingsHolder) this.holder.settings).bitrateTextView;
                Locale locale = Locale.US;
                textView.setText(this.value + "kbps");
                return;
            default:
                ((CompressionSettingsHolder) this.holder.settings).resolutionSeeker.setProgress(this.value);
                return;
        }
    }
}
