/*
 * Builds the version-three purchase screen in the same order as the other one. It makes a view and
 * a presenter from the presentation config, attaches the image loader to the presenter's activity
 * and sets the view's root as content. It then tracks the screen, raises the stored visit count by
 * one and logs a purchase_screen_events event. Unlike the other purchase screen it loads no
 * background image and never uses the presenter's handler. Only onStart and onStop do work beyond
 * the superclass, adding and removing the presenter as a view listener.
 */
package com.valronia.video_compressor.screens.purchaseScreenVersionThree;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import modules.prefs.store.PrefStore;
import modules.videotools.core.analytics.ImpressionTracker;
import modules.videotools.core.analytics.ScreenTracker;
import modules.videotools.core.composition.presentation.PresentationConfig;
import modules.videotools.core.loading.ImageLoader;
import modules.videotools.core.screens.common.ScreenConfig;
import modules.videotools.core.screens.common.activities.BaseActivity;
import modules.videotools.core.screens.purchasethree.PurchaseScreenThreePresenter;
import modules.videotools.core.screens.purchasethree.PurchaseScreenThreeView;

public class PurchaseScreenVersionThreeActivity extends BaseActivity {
    public PurchaseScreenThreeView purchaseView;
    public PurchaseScreenThreePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenConfig screenConfig = getPresentationConfig().getScreenConfig();
        purchaseView = new PurchaseScreenThreeView(screenConfig.context, null);
        PresentationConfig ppCfg = getPresentationConfig();
        presenter = new PurchaseScreenThreePresenter(ppCfg.host, ppCfg.getNavigator(), ppCfg.createModel());
        presenter.view = purchaseView;
        ImageLoader referenceCounter = ImageLoader.getInstance();
        referenceCounter.attach(presenter.activity).start();
        setContentView(purchaseView.rootView);
        ScreenTracker.trackScreen(this, "PurchaseScreenVersionTh");


        // Marks the shared impression tracker inactive at creation, before its impression string
        // is read for the event below.
        ImpressionTracker.getInstance().active = false;

        // count this visit of the purchase screen
        PrefStore.put(this, "purchase_screen_visit_count",
                PrefStore.get(this, Integer.class, "purchase_screen_visit_count").intValue() + 1);

        ImpressionTracker impressionTracker = ImpressionTracker.getInstance();
        Bundle eventParams = new Bundle();
        eventParams.putString("impression", impressionTracker.impression);
        FirebaseAnalytics.getInstance(this).logEvent("purchase_screen_events", eventParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks the screen again on each resume, which includes the first resume right after
        // onCreate.
        ScreenTracker.trackScreen(this, "PurchaseScreenVersionTh");
    }

    @Override
    public void onStart() {
        super.onStart();
        PurchaseScreenThreePresenter presenter = this.presenter;
        // The presenter receives view events only while the activity is started, and onStop
        // removes the same instance.
        presenter.view.listeners.add(presenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        PurchaseScreenThreePresenter presenter = this.presenter;
        presenter.view.listeners.remove(presenter);
    }
}
