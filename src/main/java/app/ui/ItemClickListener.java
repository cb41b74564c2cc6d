/*
 * Click listener that forwards its MediaModel to ActionHandler.onMediaResult. Modes 0 and 2
 * forward every click; mode 1 and any other value forward a click only when
 * ClickThrottle.isThrottled() returns false.
 */
package app.ui;

import android.view.View;

import app.picker.model.MediaModel;
import app.ui.core.ActionHandler;
import app.ui.throttle.ClickThrottle;

public final class ItemClickListener implements View.OnClickListener {

    /**
     * Set at construction, this chooses between throttled and direct forwarding in onClick.
     */
    public final int mode;

    public final ActionHandler controller;
    public final MediaModel item;

    public ItemClickListener(ActionHandler c, MediaModel m, int defaultMode) {
        this.mode = defaultMode;
  this.controller = c;
  this.item = m;
    }

    @Override

    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                this.controller.onMediaResult(item);
                return;
            }
            case 1: {
                // A throttled click is dropped rather than deferred.
                if (!ClickThrottle.isThrottled()) {
                    this.controller.onMediaResult(item);
                }
                return;
            }
            case 2: {
                this.controller.onMediaResult(item);
                return;
            }
            default: {
                if (!ClickThrottle.isThrottled()) {
                    this.controller.onMediaResult(item);
                }
                return;
            }
        }
    }
}
