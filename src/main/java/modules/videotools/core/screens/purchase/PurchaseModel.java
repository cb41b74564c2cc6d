/*
 * Connects to Play Billing, loads the details of PRODUCT_IDS and launches the purchase of the
 * selected one. connect must come first: it builds the client, and a successful setup triggers
 * queryProducts. Every Billing callback is reposted to the main looper, so billingResponse,
 * products and the listener calls change only on the main thread. The listener hears
 * onProductsChanged after setup, after a disconnect and after each product query, and hears
 * onPurchaseResult when a purchase flow ends.
 */
package modules.videotools.core.screens.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The products a paywall offers (the app's lifetime in-app products) and the Play Billing
 * connection that prices and sells them. Without a Play Store the connection answers
 * BILLING_UNAVAILABLE and nothing can be bought.
 */
public class PurchaseModel implements PurchasesUpdatedListener {
    /**
     * Order matters: rows appear in this order, and the first id is selected by default.
     */
    public static final List<String> PRODUCT_IDS = Collections.unmodifiableList(Arrays.asList(
            "com.draranor.video_compressor_one", "com.draranor.video_compressor_two",
            "com.draranor.video_compressor_three", "com.draranor.video_compressor_four"));

    public interface Listener {
        void onProductsChanged();

        void onPurchaseResult(int responseCode);
    }

    private final Context context;
    /**
     * Moves each Billing callback onto the main thread, whatever thread it arrives on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Empty until a product query answers; each answer replaces the whole list.
     */
    public final List<ProductDetails> products = new ArrayList<>();
    /** The connection's last response code; null until the connection has answered. */
    public Integer billingResponse;
    /**
     * buy sells this product only if a loaded ProductDetails has this id.
     */
    public String selectedProductId = PRODUCT_IDS.get(0);
    private BillingClient client;
    private Listener listener;

    public PurchaseModel(Context context) {
        this.context = context;
    }

    public void connect(Listener listener) {
        this.listener = listener;
        // Purchase results come back through this object's onPurchasesUpdated. Play Billing
        // requires pending purchases to be enabled before it builds a client.
        client = BillingClient.newBuilder(context).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                main.post(() -> {
                    // Stored before notifying, so the listener reads the new code.
                    billingResponse = result.getResponseCode();
                    // Any other code skips the query, which leaves products empty and every price
                    // null.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryProducts();
                    }
                    notifyChanged();
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                main.post(() -> {
                    // Marks the connection as lost, so the presenter shows the unavailable status.
                    billingResponse = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
                    notifyChanged();
                });
            }
        });
    }

    private void queryProducts() {
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (String id : PRODUCT_IDS) {
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list).build(),
                (result, details) -> main.post(() -> {
                    products.clear();
                    // Clearing first stops repeat queries from duplicating entries; a null list
                    // leaves products empty.
                    if (details != null) products.addAll(details);
                    notifyChanged();
                }));
    }

    /** Price of a product as Play gives it, or null while it isn't known. */
    public String priceOf(String productId) {
        // Linear search; it also returns null when the product has no one-time offer.
        for (ProductDetails details : products) {
            if (details.getProductId().equals(productId) && details.getOneTimePurchaseOfferDetails() != null) {
                return details.getOneTimePurchaseOfferDetails().getFormattedPrice();
            }
        }
        return null;
    }

    /** Starts Play's purchase flow for the selected product; false when it can't be sold now. */
    public boolean buy(Activity activity) {
        // Not ready before connect, during setup, or after a disconnect or release.
        if (client == null || !client.isReady()) return false;
        for (ProductDetails details : products) {
            if (details.getProductId().equals(selectedProductId)) {
                BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                        Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details).build())).build();
                // True only means Play opened its flow; the outcome arrives later through
                // onPurchasesUpdated.
                return client.launchBillingFlow(activity, params).getResponseCode()
                        == BillingClient.BillingResponseCode.OK;
            }
        }
        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        main.post(() -> {
            // Only the response code reaches the listener; the purchases list is not passed on.
            if (listener != null) listener.onPurchaseResult(result.getResponseCode());
        });
    }

    public void release() {
        if (client != null) client.endConnection();
        // Callbacks already posted to the handler then find no listener and do nothing.
        listener = null;
    }

    private void notifyChanged() {
        if (listener != null) listener.onProductsChanged();
    }
}
