/*
 * Click listener for the picker's photo and video rows that hands the tapped row's selection view,
 * its media item and an action handler to MediaClickHelper. One class serves several row types
 * through mode. The three Object fields are cast back to concrete types on each click, so a
 * listener must be built with the field types its mode expects.
 */
package app.batch.list;

import android.view.View;
import android.widget.PopupWindow;

import app.picker.model.MediaModel;
import app.ui.MediaClickHelper;
import app.ui.PhotoViewHolder;
import app.ui.VideoViewHolder;
import app.ui.core.ActionHandler;
import com.valronia.video_compressor.screens.common.Event;

/**
 * Modes 1 and 2 of EventClickListener (the picker's photo and video rows), whose mode 0 (the batch
 * row's popup items) compiles in EventClickListener.java; they move back there when
 * MediaClickHelper and ActionHandler compile.
 * Click listener for popup menu items and media view holder taps.
 */
public final class EventClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object window;
    public final Object payload;
    /**
     * Argument order differs from field order: owner, window and payload come first, and mode
     * comes last.
     */
    public EventClickListener(Object owner, Object window, Object payload, int mode) { this.mode = mode; this.owner = owner; this.window = window; this.payload = payload; }
    @Override
    public final void onClick(View v) {
        // mode picks the meaning of the fields. 0 is (BatchItemViewHolder, PopupWindow, Event), 1
        // is (PhotoViewHolder, MediaModel, ActionHandler), anything else is the VideoViewHolder
        // form.
        switch (mode) {
            // Photo rows pass their selectionView. The two branches differ only in the holder type
            // and the view they hand over.
            case 1: {
                PhotoViewHolder holder = (PhotoViewHolder) owner;
                MediaModel item = (MediaModel) window;
                MediaClickHelper.onItemClicked(holder.binding.selectionView, item, (ActionHandler) payload);
                break;
            }
            // Every mode other than 1 lands here, so owner must then be a VideoViewHolder. The
            // video binding contributes its selectionOverlay.
            default: {
                VideoViewHolder holder = (VideoViewHolder) owner;
                MediaModel item = (MediaModel) window;
                MediaClickHelper.onItemClicked(holder.binding.selectionOverlay, item, (ActionHandler) payload);
                break;
            }
        }
    }
}
