/*
 * Callback receiving the media item list once it is ready.
 */
package app.ui.callbacks2;

import java.util.ArrayList;

public interface ListReadyCallback {
    void onListReady(ArrayList mediaItems);
}
