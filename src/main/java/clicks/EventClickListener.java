/*
 * On a tap, passes the stored event to every listener on the screen that is a
 * CompressionSettingsHolder, in the order of the listeners. Listeners of other types are skipped,
 * and neither kind nor the tapped view affects the dispatch.
 */
package clicks;

import android.view.View;

import app.compression.ui.CompressionSettingsHolder;
import com.valronia.video_compressor.screens.common.Event;
import screen.BaseScreen;

/**
 * The click listener of the advanced settings panel's rows (kind 4): hands the row's event to the
 * settings screens registered on the panel.
 */
public final class EventClickListener implements View.OnClickListener {
    public final BaseScreen<?> screen;
    public final Event event;
    public final int kind;

    public EventClickListener(BaseScreen<?> screen, Event event, int kind) {
        this.screen = screen;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        for (Object listener : screen.listeners) {
            if (listener instanceof CompressionSettingsHolder) ((CompressionSettingsHolder) listener).dispatchEvent(event);
        }
    }
}
