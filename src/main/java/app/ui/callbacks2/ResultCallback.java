/*
 * Callback signalling that a load started, then delivering the folder path, items and handler.
 */
package app.ui.callbacks2;

import app.screens2.MediaScreenHandler;

import java.util.ArrayList;

public interface ResultCallback {
    void onResult(String folderPath, ArrayList mediaItems, MediaScreenHandler handler);

    void onStart();
}
