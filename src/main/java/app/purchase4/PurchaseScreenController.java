/*
 * Holds one purchase screen's activity, views and product request, and switches the screen between
 * a pending state and a purchased state.
 */
package app.purchase4;

import androidx.fragment.app.FragmentActivity;

import app.launcher.LaunchRouter;

import app.billing.ProductInfo;

import java.util.ArrayList;

public final class PurchaseScreenController {
    public ArrayList activeScreens;
    public LaunchRouter dialogHost;
    public FragmentActivity fragmentManager;
    public PurchaseViewHolder views;
    /**
     * Set to true by the click listener just before it starts a purchase.
     */
    public boolean initiated;
    public ProductInfo request;
    public static ProductInfo sharedRequest;

    /**
     * Always hides rootLayout. Passing true shows pendingLayout and subscribeButton and hides
     * purchasedLayout and both price texts, while false does the reverse.
     */
    public final void setLoading(boolean loading) {
        this.views.rootLayout.setVisibility(8);
        if (loading) {
            this.views.purchasedLayout.setVisibility(8);
            this.views.pendingLayout.setVisibility(0);
            this.views.subscribeButton.setVisibility(0);
            this.views.primaryPriceText.setVisibility(8);
            this.views.secondaryPriceText.setVisibility(8);
            return;
        }
        this.views.purchasedLayout.setVisibility(0);
        this.views.pendingLayout.setVisibility(8);
        this.views.subscribeButton.setVisibility(8);
        this.views.primaryPriceText.setVisibility(0);
        this.views.secondaryPriceText.setVisibility(0);
    }
}
