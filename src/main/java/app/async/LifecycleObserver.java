/*
 * Observer whose mode picks what a change updates on the batch screen. Mode 0 receives a user type
 * but only reads the global ad-free status, and hides or shows the ad view from that. Any other
 * mode treats the value as a list and hands it to the items adapter, ignoring null lists.
 */
package app.async;

import androidx.lifecycle.Observer;

import com.valronia.video_compressor.constants.AdFreeStatus;
import com.valronia.video_compressor.constants.User$Type;

import java.util.List;

public final class LifecycleObserver implements Observer {
    public final int mode;
    public final BatchItemListener owner;

    public LifecycleObserver(BatchItemListener batchItemListener, int mode) {
        this.mode = mode;
        this.owner = batchItemListener;
    }

    @Override  // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int mode = this.mode;
        BatchItemListener batchItemListener = this.owner;
        switch (mode) {
            case 0:
                User$Type type = (User$Type) obj;
                batchItemListener.getClass();
                if (AdFreeStatus.isAdFree()) {
                    ((BatchScreenListener) batchItemListener.screen).getAdView().setVisibility(8);
                    batchItemListener.setAdVisibility(0);
                    return;
                }
                ((BatchScreenListener) batchItemListener.screen).getAdView().setVisibility(0);
                // Passes 4 only when the ad view's id equals that one resource id and 0 otherwise;
                // 250 ms later an OwnerRunnable in mode 0 runs on the listener's handler.
                batchItemListener.setAdVisibility(((BatchScreenListener) batchItemListener.screen).getAdView().getId() == 2131361883 ? 4 : 0);
                batchItemListener.handler.postDelayed(new OwnerRunnable(batchItemListener, 0), 250L);
                return;
            default:
                List list = (List) obj;
                if (list == null) {
                    batchItemListener.getClass();
                    return;
                } else {
                    batchItemListener.itemsAdapter.submitList(list, batchItemListener.dialogFactory);
                    return;
                }
        }
    }
}
