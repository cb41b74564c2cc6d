/*
 * Callback receiving the updated media item list whenever it changes.
 */
package app.ui.callbacks2;

import java.util.ArrayList;

public interface ItemsChangedCallback {
    void onItemsChanged(ArrayList mediaItems);
}
