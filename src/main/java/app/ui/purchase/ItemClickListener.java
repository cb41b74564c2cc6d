/*
 * Handles a click in one of two ways, chosen by kind. Kinds 0 and 1 pass the position and the
 * stored list to the FileDurationFixCallback's onShowNativeAds, and do nothing when the callback
 * is null. Any other kind, including the 2 set by the LabelHolder constructor, notifies each
 * subscriber of the holder's screen through onLabelTapped with the MediaStreamInfo and the
 * position.
 */
package app.ui.purchase;

import android.view.View;

import app.media.probe.MediaStreamInfo;

import app.progress.FileDurationFixCallback;

import labels.LabelHolder;
import labels.LabelListScreen;
import labels.PurchaseExitListener;

import screens.BaseScreen;

import java.util.ArrayList;
import java.util.Collections;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object data;
    public final Object target;
    public final int position;

    public ItemClickListener(LabelHolder holder, MediaStreamInfo info, int position) {
        super();
        this.kind = 2;
        this.data = holder;
        this.target = info;
        this.position = position;
    }


    /**
     * Callers should pass kind 0 or 1 here. Any other kind reaches the label branch, which casts
     * the stored list to LabelHolder and fails.
     */
    public ItemClickListener(FileDurationFixCallback callback, ArrayList list, int position, int kind) {
        super();
        this.kind = kind;
        this.target = callback;
        this.data = list;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FileDurationFixCallback callback = (FileDurationFixCallback) target;
                if (callback != null) {
                    callback.onShowNativeAds(position, (ArrayList) data);
                }
                break;
            case 1:
                FileDurationFixCallback callback2 = (FileDurationFixCallback) target;
                if (callback2 != null) {
                    callback2.onShowNativeAds(position, (ArrayList) data);
                }
                break;
            default:
                // data must be a LabelHolder whose screen is a LabelListScreen, and every
                // subscriber must be a PurchaseExitListener, or these casts throw
                // ClassCastException.
                BaseScreen screen = (LabelListScreen) ((LabelHolder) data).screen;
                MediaStreamInfo mediaStreamInfo = (MediaStreamInfo) target;
                for (Object item : Collections.unmodifiableSet(screen.subscribers)) {
                    PurchaseExitListener listener = (PurchaseExitListener) item;
                    listener.onLabelTapped(mediaStreamInfo, position);
                }
                break;
        }
    }
}
