/*
 * One SeekBar listener class serves two kinds of target, and kind decides how target is cast and
 * handled. Kind 0 treats target as a VideoScreen: each progress change hides the keyboard, cancels
 * every ConversionTask, then passes the new progress to each task. Any other kind treats target as
 * a PlayerHolder: user drags seek the player in proportion to progress, and starting or stopping a
 * touch sets or clears its userSeeking flag.
 */
package app.ui.compress;

import android.util.Log;
import android.widget.SeekBar;

import java.util.Collections;
import java.util.Iterator;

import player.PlayerHolder;

import playback.PlayerController;

import utils.FormatUtils;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0:
                VideoScreen videoScreen = (VideoScreen) this.target;
                FormatUtils.hideKeyboard(videoScreen.input.getWindowToken(), videoScreen.context);
                // Tasks are cancelled here before the loop below sets their progress, so each task
                // sees cancel first and setProgress second.
                VideoScreen.dismissAll(videoScreen);

                // The unmodifiable view means nothing can be removed through this iterator while
                // the tasks are updated.
                Iterator iterator = Collections.unmodifiableSet(videoScreen.tasks).iterator();

                while(iterator.hasNext()) {
                    ConversionTask conversion = (ConversionTask)iterator.next();
                    conversion.setProgress(progress);
                    Log.d("TAGTAG", "onProgressChanged: ");
                }
                return;
            default:
                PlayerController playerController = ((PlayerHolder) this.target).player;
                // Progress changes made by code rather than by the user never seek.
                if (fromUser) {
                    // This holds the engine's total duration, not the current position; the seek
                    // target is scaled from it.
                    long currentPosition = playerController.engine.getDuration();
                    // Seeking is skipped when the duration is zero or negative.
                    if (currentPosition > 0) {
                        // Multiplying before dividing keeps precision in 64-bit longs, e.g.
                        // duration 60000, progress 25, max 100 gives 60000 * 25 / 100 = 15000.
                        playerController.seekTo(currentPosition * (long) progress / (long) seekBar.getMax());
                    }
                }

                return;

        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                break;
            default:
                ((PlayerHolder) this.target).userSeeking = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                break;
            default:
                ((PlayerHolder) this.target).userSeeking = false;
        }
    }

    private final void handleStart(SeekBar seekBar) {
    }

    private final void handleStop(SeekBar seekBar) {
    }

    public SeekBarListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
