/*
 * Extends BaseScreen with public fields for the purchase screen's layouts, texts, icon and button,
 * which controllers and click handlers read and toggle directly.
 */
package app.purchase4;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseScreen;

import app.ui.compress.PagerAdapter;

public final class PurchaseViewHolder extends BaseScreen {
    public ConstraintLayout loadingLayout;
    public ConstraintLayout purchasedLayout;
    /**
     * Visible after setLoading(true) and hidden after setLoading(false).
     */
    public ConstraintLayout pendingLayout;
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout featureList;
    public LinearLayout priceList;
    public TextView primaryPriceText;
    public TextView secondaryPriceText;
    public LinearLayout footer;
    public LinearLayout bottomBar;
    public TextView originalPriceText;
    public TextView discountText;
    public TextView timerText;
    public ImageView icon;
    /**
     * Shown by setLoading(true), and hidden by setLoading(false) and by a restore click.
     */
    public Button subscribeButton;
    public TextView badgeText;
    public TextView ctaText;
    public TextView legalText;
    /**
     * Shown when a restore starts and hidden by setLoading in both states.
     */
    public ConstraintLayout rootLayout;
    public PagerAdapter listener;

    public PurchaseViewHolder() {
        super();
    }
}
