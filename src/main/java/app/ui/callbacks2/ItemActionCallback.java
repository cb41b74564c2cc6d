/*
 * Callback for per-item actions on a MediaItem: add, move, open, remove or select.
 */
package app.ui.callbacks2;

import media.MediaItem;

public interface ItemActionCallback {
    void onAddItem(MediaItem mediaItem);

    void onMoveItem(MediaItem mediaItem);

    void onOpenItem(MediaItem mediaItem);

    void onRemoveItem(MediaItem mediaItem);

    void onSelectItem(MediaItem mediaItem);
}
