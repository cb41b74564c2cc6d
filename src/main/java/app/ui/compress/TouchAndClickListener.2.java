/*
 * Routes touches by kind. Kind 0 hides the keyboard and dismisses a VideoScreen's work, kind 1
 * schedules or cancels a popup's hide task, and any other kind clears the pending handler work of
 * compression callbacks. Because target is an untyped Object cast separately in each branch, a
 * mismatched target and kind throws a ClassCastException on the first touch, not at construction.
 */
package app.ui.compress;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import app.compression.ui.CompressionSettingsHolder;
import app.videocompressor.ui.CompressionCallbackImpl;
import app.videocompressor.ui.CompressorScreenView;
import app.videocompressor.ui.SpinnerSelectionListener;

import com.valronia.video_compressor.screens.common.Event;

import java.util.Collections;
import java.util.Iterator;

import popup.HidePopupTask;
import popup.PopupHost;

import utils.FormatUtils;

/**
 * Touch listener for several unrelated targets; kind picks the branch and decides what type target
 * is cast to.
 */
public final class TouchAndClickListener implements View.OnTouchListener
{
    /**
     * Fixed at construction: 0 and 1 have their own branches, and every other value takes the
     * default branch.
     */
    public final int kind;
    public final Object target;

    /**
     * Every branch returns false, so the touch is never consumed and the view still gets its
     * normal handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {

            // Kind 0: target must be a VideoScreen; hides the keyboard and cancels all its
            // conversion tasks on any touch action.
            case 0: {
                VideoScreen videoScreen = (VideoScreen) this.target;
                FormatUtils.hideKeyboard(videoScreen.input.getWindowToken(), videoScreen.context);
                VideoScreen.dismissAll(videoScreen);
                return false;
            }
            case 1: {
                PopupHost popupHost = (PopupHost) this.target;
                // The popup, handler and task are read from the host on every event, so a popup
                // swapped in later is the one checked.
                HidePopupTask hidePopupTask = popupHost.hideTask;
                Handler handler = popupHost.handler;
                PopupWindow popupWindow = popupHost.popupWindow;
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP.
                int x = event.getAction();
                // The casts truncate the coordinates, so 12.7 becomes 12.
                int y = (int) event.getX();
                int z = (int) event.getY();
                // A press inside the showing popup's bounds schedules the hide task after 250 ms;
                // coordinates are relative to the touched view.
                if (x == 0 && popupWindow != null && popupWindow.isShowing() && y >= 0 && y < popupWindow.getWidth() && z >= 0 && z < popupWindow.getHeight()) {
                    // A press at (10, 20) inside a 200×100 popup posts the hide. A release within
                    // 250 ms removes it, so only a press held longer hides the popup.
                    handler.postDelayed(hidePopupTask, 250);
                    return false;
                } else if (x == 1) {
                    // The release cancels any pending hide wherever the finger is.
                    handler.removeCallbacks(hidePopupTask);
                    return false;
                } else {
                    // Moves, cancels and presses outside the popup leave an already posted hide in
                    // place.
                    return false;
                }
            }


            // Any other kind: target must be a CompressorScreenView whose listeners are all
            // CompressionCallbackImpl, or the cast throws.
            default: {
                // Only a press clears the work. Moves and releases do nothing here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Iterator spinnerSelectionListener = Collections.unmodifiableSet(((CompressorScreenView) this.target).spinnerListeners).iterator();

                    while (spinnerSelectionListener.hasNext()) {
                        SpinnerSelectionListener listener = (SpinnerSelectionListener) spinnerSelectionListener.next();
                        ((CompressionCallbackImpl) listener).handler.removeCallbacksAndMessages(null);
                    }
                }
                return false;
            }
        }
    }


    /**
     * Takes the target first, then the kind.
     */
    public TouchAndClickListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
