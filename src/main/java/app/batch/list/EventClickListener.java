package app.batch.list;

import android.view.View;
import android.widget.PopupWindow;

import com.valronia.video_compressor.screens.common.Event;

/**
 * Click listener for popup menu items and media view holder taps.
 * Modes 1 and 2 (the picker's photo and video rows) are in EventClickListener.2.java until
 * MediaClickHelper and ActionHandler compile.
 */
public final class EventClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object window;
    public final Object payload;
    public EventClickListener(Object owner, Object window, Object payload, int mode) { this.mode = mode; this.owner = owner; this.window = window; this.payload = payload; }
    @Override
    public final void onClick(View v) {
        // mode picks the meaning of the fields. 0 is (BatchItemViewHolder, PopupWindow, Event), 1
        // is (PhotoViewHolder, MediaModel, ActionHandler), anything else is the VideoViewHolder
        // form.
        switch (mode) {
            case 0: {
                BatchItemViewHolder holder = (BatchItemViewHolder) owner;
                PopupWindow pw = (PopupWindow) window;
                Event event = (Event) payload;
                // The popup is dismissed before dispatching, so the handler never runs with the
                // menu still open.
                pw.dismiss();
                holder.dispatchEvent(event);
                break;
            }
        }
    }
}
