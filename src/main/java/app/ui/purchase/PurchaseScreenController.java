/*
 * Keeps one purchase screen's state: its activity, its views, the billing session, the product in
 * play, and a purchasePending flag that PurchaseButtonListener sets before launching billing.
 * setLoading swaps the loading view with the price labels, and finishScreen closes the activity
 * with its exit transition.
 */
package app.ui.purchase;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.launcher.LaunchRouter;

import app.tasks2.ScreenHolder;

import billing.ProductInfo;

import java.util.ArrayList;

public final class PurchaseScreenController {
    public FragmentActivity activity;

    public OnboardingScreen binding;

    public LaunchRouter billingSession;

    public ArrayList items;
    public boolean purchasePending;
    public ProductInfo product;
    public static ProductInfo selectedProduct;

    public ScreenHolder purchaseClient;
    /**
     * contentView is hidden in both states. Either the loading view or the three price labels are
     * shown, never both.
     */
    public final void setLoading(boolean isLoading) {
        binding.contentView.setVisibility(View.GONE);
        if (isLoading) {
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.monthlyPrice.setVisibility(View.GONE);
            binding.yearlyPrice.setVisibility(View.GONE);
            binding.freeTrialText.setVisibility(View.GONE);
            return;
        }
        binding.loadingView.setVisibility(View.GONE);
        binding.monthlyPrice.setVisibility(View.VISIBLE);
        binding.yearlyPrice.setVisibility(View.VISIBLE);
        binding.freeTrialText.setVisibility(View.VISIBLE);
    }

    public final void finishScreen() {
        Activity activity = this.activity;
        // activity must be non-null. A finishing or destroyed activity is left alone rather than
        // finished again.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finishAfterTransition();
        }
    }
}
