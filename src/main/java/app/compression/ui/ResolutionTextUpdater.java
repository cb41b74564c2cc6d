/*
 * A Runnable that writes a width-by-height label into the resolution text view of the settings
 * holder reached through the controller, so a width of 1280 and a height of 720 show "1280x720".
 */
package app.compression.ui;

import android.widget.TextView;

import java.util.Locale;

import compression.CompressionController;

public final class ResolutionTextUpdater implements Runnable {
    public final CompressionController holder;
    public final int width;
    public final int height;

    public ResolutionTextUpdater(int width, int height, CompressionController holder) {
        this.holder = holder;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        TextView view = ((CompressionSettingsHolder) this.holder.settings).resolutionTextView;
        Locale locale = Locale.US;
        view.setText(this.width + "x" + this.height);
    }
}
