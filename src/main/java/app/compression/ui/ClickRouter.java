/*
 * Turns clicks on the compression settings screen into Event values dispatched on the holder. One
 * listener class serves several views, told apart by the kind number fixed at construction. Kinds
 * 0 and 1 send a fixed event whatever view was clicked. Any other kind looks at the clicked view's
 * id and sends the matching radio-button event.
 */
package app.compression.ui;

import android.view.View;

import com.valronia.video_compressor.screens.common.Event;

public final class ClickRouter implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 and 1 takes the id-based path.
     */
    public final int kind;
    public final CompressionSettingsHolder fragment;

    public ClickRouter(CompressionSettingsHolder fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // The view argument is ignored here, so the same listener instance can be attached to
            // any view that should open the custom bitrate input.
            case 0:
                this.fragment.dispatchEvent(Event.ON_CLICK_CUSTOM_VIDEO_BITRATE);
                return;
            case 1:
                this.fragment.dispatchEvent(Event.ON_CLICK_CUSTOM_VIDEO_RESOLUTION);
                return;
            default:
                // radio buttons: map the clicked view id to its event
                int id = view.getId();
                CompressionSettingsHolder fragment = this.fragment;
                // The fixed-size id is checked first and returns at once; every other id goes
                // through the inner switch.
                if (id != 2131362103) {
                    // An id that matches no case dispatches nothing, so such a click is dropped
                    // without any event.
                    switch (id) {
                        case 2131362111:
                            fragment.dispatchEvent(Event.ON_CUSTOM_RB_SELECTED);
                            break;
                        case 2131362112:
                            fragment.dispatchEvent(Event.ON_RESOLUTION_RB_SELECTED);
                            break;
                        case 2131362113:
                            fragment.dispatchEvent(Event.ON_HIGH_QUALITY_FILE_RB_SELECTED);
                            break;
                        case 2131362114:
                            fragment.dispatchEvent(Event.ON_LARGE_FILE_RB_SELECTED);
                            break;
                        case 2131362115:
                            fragment.dispatchEvent(Event.ON_LOSSY_FILE_RB_SELECTED);
                            break;
                        case 2131362116:
                            fragment.dispatchEvent(Event.ON_MEDIUM_FILE_RB_SELECTED);
                            break;
                        case 2131362117:
                            fragment.dispatchEvent(Event.ON_MEDIUM_HQ_FILE_RB_SELECTED);
                            break;
                        case 2131362118:
                            fragment.dispatchEvent(Event.ON_SMALL_FILE_RB_SELECTED);
                            break;
                        case 2131362119:
                            fragment.dispatchEvent(Event.ON_SMALL_HQ_FILE_RB_SELECTED);
                            break;
                    }
                } else {
                    fragment.dispatchEvent(Event.FIXED_SIZE_RB_SELECTED);
                    return;
                }
                return;
        }
    }
}
