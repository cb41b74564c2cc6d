/*
 * Callback notified with the new SortMode whenever sorting changes.
 */
package app.ui.callbacks2;

import com.draranor.mediaPicker.data.enums.SortMode;

public interface SortModeCallback {
    void onSortModeChanged(SortMode sortMode);
}
