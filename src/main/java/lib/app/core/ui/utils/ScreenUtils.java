/*
 * Static helpers: a switch that PickerPagerAdapter reads for tab order, and a hop to the purchase
 * screen that passes two fixed string arguments.
 */
package lib.app.core.ui.utils;

import android.app.Activity;

import com.valronia.video_compressor.purchase.PurchaseHelper;

/** Screen-level switches and hops of the picker. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Tabs in the order browse, all files, folder; this build keeps the usual order. */
    public static boolean useAlternateTabOrder() {
        // Constant false, so the adapter always uses the default order and tabNames.
        return false;
    }

    public static void openPurchaseScreen(Activity activity) {
        PurchaseHelper.openPurchaseScreen(activity, "MRFilePicker", "purchase_for_batch_limit");
    }
}
