/*
 * Builds the purchase screen: it creates a view and a presenter from the shared presentation
 * config, gives the view to the presenter, loads a background image, shows the view's root, then
 * records analytics and a stored visit count. Lifecycle callbacks then drive the presenter. It is
 * in the view's listener list only between onStart and onStop. Its handler is cleared on pause and
 * sent message 0 on resume.
 */
package com.valronia.video_compressor.screens.newPurchaseScreen;

import android.app.Activity;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valronia.video_compressor.R;

import modules.prefs.store.PrefStore;
import modules.videotools.core.analytics.ImpressionTracker;
import modules.videotools.core.analytics.ScreenTracker;
import modules.videotools.core.composition.presentation.PresentationConfig;
import modules.videotools.core.loading.ImageLoader;
import modules.videotools.core.screens.common.ScreenConfig;
import modules.videotools.core.screens.common.activities.BaseActivity;
import modules.videotools.core.screens.purchase.PurchaseScreenPresenter;
import modules.videotools.core.screens.purchase.PurchaseScreenView;

public class NewPurchaseScreenActivity extends BaseActivity {
    public PurchaseScreenView purchaseView;
    public PurchaseScreenPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenConfig screenConfig = getPresentationConfig().getScreenConfig();

        purchaseView = new PurchaseScreenView(screenConfig.context, null);
        PresentationConfig ppCfg = getPresentationConfig();
        // The presenter must get its view before any lifecycle callback runs, because onStart and
        // onStop reach through presenter.view.
        presenter = new PurchaseScreenPresenter(ppCfg.host, ppCfg.getNavigator(), ppCfg.createModel());
        presenter.view = purchaseView;
        ImageLoader referenceCounter = ImageLoader.getInstance();
        // Attaches the shared image loader to the presenter's activity and starts it before Glide
        // is used below.
        referenceCounter.attach(presenter.activity).start();

        // load image
        PurchaseScreenPresenter presenter2 = presenter;
        PurchaseScreenView screenView = presenter2.view;
        Activity activity = presenter2.activity;
        Glide.with(activity).load(R.drawable.purchase_screen_bg).into(screenView.background);
        setContentView(purchaseView.rootView);
        ScreenTracker.trackScreen(this, "NewPurchaseScreenActivity");

        // count this visit of the purchase screen
        PrefStore.put(this, "purchase_screen_visit_count",
                PrefStore.get(this, Integer.class, "purchase_screen_visit_count").intValue() + 1);

        // Logs one purchase_screen_events event per creation, tagged with whatever impression
        // string the shared tracker holds at this moment.
        ImpressionTracker impressionTracker = ImpressionTracker.getInstance();
        Bundle eventParams = new Bundle();
        eventParams.putString("impression", impressionTracker.impression);
        FirebaseAnalytics.getInstance(this).logEvent("purchase_screen_events", eventParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the shared impression tracker inactive only once this screen is destroyed.
        ImpressionTracker.getInstance().active = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token clears every pending callback and message, so nothing queued on the
        // presenter's handler runs while the screen is paused.
        presenter.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queues a fresh message with what = 0 on each resume, pairing with the clear in onPause.
        presenter.handler.sendEmptyMessage(0);
        // Runs on every return to the foreground, including the one right after onCreate, so a
        // first launch reports the screen twice.
        ScreenTracker.trackScreen(this, "NewPurchaseScreenActivity");
    }

    @Override
    public void onStart() {
        super.onStart();
        PurchaseScreenPresenter presenter = this.presenter;
        presenter.view.listeners.add(presenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        PurchaseScreenPresenter presenter = this.presenter;
        presenter.view.listeners.remove(presenter);
    }
}
