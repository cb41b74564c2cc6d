/*
 * When the window regains focus, clears the NavigationTracker record of the opened "Format
 * options" item; losing focus does nothing.
 */
package app.videocompressor.ui;

import android.view.ViewTreeObserver;

import app.processing.status.NavigationTracker;

public final class FormatOptionsFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    @Override
    public final void onWindowFocusChanged(boolean z) {
        if (z) {
            NavigationTracker.clearOpenedItem("Format options");
        }
    }
}
