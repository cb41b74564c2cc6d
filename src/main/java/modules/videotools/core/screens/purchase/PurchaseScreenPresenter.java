/*
 * Joins the view to the model. The constructor connects the model at once, and product and
 * purchase callbacks are dropped until view is set. Clicks from the view change the model's
 * selection, start a purchase, or release the model and close the screen.
 */
package modules.videotools.core.screens.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.valronia.video_compressor.R;

import java.util.ArrayList;
import java.util.List;

import modules.videotools.core.composition.presentation.Navigator;

/**
 * Runs the paywall: fills the view from the model, sells the selected product through the model
 * and closes on request. Message 0 on its handler shows the next feature line and repeats itself.
 */
public class PurchaseScreenPresenter implements PurchaseScreenView.Listener, PurchaseModel.Listener {
    public static final long FEATURE_INTERVAL_MS = 3000;

    public final Activity activity;
    public final Navigator navigator;
    public final PurchaseModel model;
    public PurchaseScreenView view;
    private int featureIndex;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // Any other message, or a missing view, returns false without resending, which ends the
        // feature loop.
        if (msg.what != 0 || view == null) return false;
        // The index grows without bound and the view wraps it, so with 3 features the lines shown
        // are 0, 1, 2, 0 and so on.
        view.showFeature(featureIndex++);
        PurchaseScreenPresenter.this.handler.sendEmptyMessageDelayed(0, FEATURE_INTERVAL_MS);
        return true;
    });

    public PurchaseScreenPresenter(Activity activity, Navigator navigator, PurchaseModel model) {
        this.activity = activity;
        this.navigator = navigator;
        this.model = model;
        model.connect(this);
    }

    @Override
    public void onProductsChanged() {
        if (view == null) return;
        List<String> prices = new ArrayList<>();
        // Prices stay parallel to PRODUCT_IDS, with null for any product not yet priced.
        for (String id : PurchaseModel.PRODUCT_IDS) prices.add(model.priceOf(id));
        view.showProducts(PurchaseModel.PRODUCT_IDS, prices, model.selectedProductId);
        Integer response = model.billingResponse;
        // No status while setup is pending or has succeeded; any other response code shows the
        // unavailable text.
        view.showStatus(response == null || response == BillingClient.BillingResponseCode.OK ? null
                : activity.getString(R.string.purchase_unavailable));
    }

    @Override
    public void onPurchaseResult(int responseCode) {
        if (view == null) return;
        view.showStatus(activity.getString(responseCode == BillingClient.BillingResponseCode.OK
                ? R.string.purchase_thanks : R.string.purchase_failed));
    }

    @Override
    public void onCloseClicked() {
        // Released first, so no billing callback reaches this presenter after the screen closes.
        model.release();
        navigator.close();
    }

    @Override
    public void onProductClicked(String productId) {
        model.selectedProductId = productId;
        onProductsChanged();
    }

    @Override
    public void onContinueClicked() {
        if (!model.buy(activity)) {
            view.showStatus(activity.getString(R.string.purchase_unavailable));
        }
    }
}
