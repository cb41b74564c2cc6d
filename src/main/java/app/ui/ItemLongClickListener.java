/*
 * Long-click listener that hands its MediaModel to the long-click handler of the ItemHost behind
 * the controller; both modes behave alike.
 */
package app.ui;

import android.view.View;

import app.picker.model.MediaModel;
import app.ui.core.ActionHandler;
import app.ui.listeners.ClickHandler;

import mediapicker.list.ItemHost;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final int mode;

    public final ActionHandler controller;
    public final MediaModel item;

    public ItemLongClickListener(ActionHandler mediaPickerHandler, MediaModel myList, int defaultMode) {
        this.mode = defaultMode;
  this.controller = mediaPickerHandler;
  this.item = myList;
    }

    @Override

    public final boolean onLongClick(View v) {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                // controller.target must be an ItemHost, or this cast throws ClassCastException.
                ItemHost mediaAdapter = (ItemHost) controller.target;
                ClickHandler handler = mediaAdapter.longClickHandler;
                boolean r = false;
                if (handler != null) {
                    r = handler.handle(item);
                }
                // This is false when no handler is set, and Android then treats the long click as
                // not consumed; otherwise it is the handler's own answer.
                return r;
            }
            default: {
                ItemHost mediaAdapter = (ItemHost) controller.target;
                ClickHandler handler = mediaAdapter.longClickHandler;
                boolean r = false;
                if (handler != null) {
                    r = handler.handle(item);
                }
                return r;
            }
        }
    }
}
