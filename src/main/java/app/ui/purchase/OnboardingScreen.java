/*
 * Holds the purchase screen's view references: price labels, free-trial text, pager with tabs,
 * feature list, buttons, and the loading and content views that
 * PurchaseScreenController.setLoading and PurchaseButtonListener toggle. The fields have no
 * initialisers, so each is null until assigned. AutoScrollTask checks viewPager for null, but the
 * shown readers of the other fields do not.
 */
package app.ui.purchase;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.Timer;

import app.media.list.MediaListAdapter;

import app.ui.compress.PagerAdapter;

import screens.BaseScreen;

public final class OnboardingScreen extends BaseScreen {
    public TextView freeTrialText;
    public MediaListAdapter featureAdapter;
    public PagerAdapter pagerAdapter;
    public ImageButton closeButton;
    public TextView yearlyPrice;
    public TextView lifetimePrice;
    public TextView monthlyPrice;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public RecyclerView featureList;
    public Timer autoScrollTimer;
    public Button subscribeButton;
    public View trialBanner;
    public Button loadingView;
    public View contentView;
}
