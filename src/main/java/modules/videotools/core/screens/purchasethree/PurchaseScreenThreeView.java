package modules.videotools.core.screens.purchasethree;

import android.content.Context;
import android.view.ViewGroup;

import com.valronia.video_compressor.R;

import modules.videotools.core.screens.purchase.PurchaseScreenView;

/** Paywall variant 3: the product list alone, without background image or feature line. */
public class PurchaseScreenThreeView extends PurchaseScreenView {
    public PurchaseScreenThreeView(Context context, ViewGroup parent) {
        super(context, parent, R.layout.layout_purchase_screen_three);
    }
}
