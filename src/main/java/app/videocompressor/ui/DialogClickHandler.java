/*
 * One dialog click listener whose behaviour is chosen by an integer kind given at construction,
 * with the target cast to whatever that kind expects. Kind 0 finishes the activity, kind 1 runs
 * the callback's action on the current item, kind 2 empties the conversion callback's state, and
 * any other value applies the controller's text through FormatUtils.applyText.
 */
package app.videocompressor.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.controller.CompressionController;
import app.conversion.ActionCallback;
import app.conversion.ConversionCallback;
import app.format.FormatUtils;
import app.host.CompressorHost;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * target must be a ProcessingModelHolder for kinds 0 to 2 and a CompressionController for any
     * other kind, otherwise onClick throws ClassCastException.
     */
    public DialogClickHandler(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                ((ProcessingModelHolder) obj).activity.finish();
                return;
            case 1:
                ConversionCallback conversionCallback = ((ProcessingModelHolder) obj).conversionCallback;
                ActionCallback actionCallback = conversionCallback.actionCallback;
                // When no action callback is set, the click does nothing.
                if (actionCallback != null) {
                    actionCallback.onAction(conversionCallback.currentItem);
                }
                return;
            case 2:
                ConversionCallback conversionCallback2 = ((ProcessingModelHolder) obj).conversionCallback;
                // Items are released before the lists are cleared, so releaseItems still sees
                // them. Observers are notified only after both lists are empty and the count is
                // back at 0.
                conversionCallback2.active = false;
                conversionCallback2.processedCount = 0;
                ArrayList arrayList = conversionCallback2.items;
                conversionCallback2.releaseItems(arrayList);
                conversionCallback2.pendingItems.clear();
                arrayList.clear();
                conversionCallback2.notifyChanged();
                return;
            default:
                CompressionController compressionController = (CompressionController) obj;
                FormatUtils.applyText(((CompressorHost) compressionController.host).context, (String) compressionController.text, false);
                return;
        }
    }
}
