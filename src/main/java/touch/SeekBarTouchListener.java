/*
 * On a finger press, clears everything queued on each controller's slider handler;
 * removeCallbacksAndMessages(null) removes every pending callback and message whatever its token.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import app.compression.ui.CompressionScreenController;
import app.compression.ui.CompressionSettingsHolder;

/**
 * The touch listener of the legacy compression settings' two seek bars (kind 1): a press drops the
 * slider updates the settings' controllers still have queued, as every settings event does; the
 * touch itself goes on to the seek bar.
 */
public final class SeekBarTouchListener implements View.OnTouchListener {
    public final CompressionSettingsHolder screen;
    public final int kind;

    public SeekBarTouchListener(CompressionSettingsHolder screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the press is handled; moves and releases pass through, so updates queued during a
        // drag survive.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (CompressionScreenController controller : screen.listeners) {
                controller.sliderListener.removeCallbacksAndMessages(null);
            }
        }
        // False leaves the event unconsumed; returning true would stop the seek bar from moving.
        return false;
    }
}
