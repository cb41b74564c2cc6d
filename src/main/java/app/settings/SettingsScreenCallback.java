/*
 * Runs one of two no-argument actions. Variant 0 logs that the settings screen was opened. Any
 * other variant opens a purchase screen tagged with the view model's screen key.
 */
package app.settings;

import app.ui.state.ProcessingLogger;

import app.purchase2.PurchaseScreen;

import app.navigation.ScreenNavigator;

import tracking.ActivityTracker;

import cafe.adriel.voyager.navigator.Navigator;

import app.connectivity.ConnectivityCheck;

import app.profile.SettingsViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SettingsScreenCallback implements Function0 {
    public final int variant;
    public final ProcessingLogger stateHolder;

    public SettingsScreenCallback(ProcessingLogger stateHolder, int variant) {
        this.variant = variant;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                ScreenNavigator.logOpenScreen("SettingsScreen");
                return Unit.INSTANCE;
            }
        }
        String screenFromTag = ((SettingsViewModel) stateHolder.getViewModel()).getScreenKey();
        // Navigation happens only when a network is available.
        if (ConnectivityCheck.INSTANCE.isAvailable()) {
            // A null screen key becomes the empty string, so the purchase screen always receives a
            // non-null tag.
            PurchaseScreen purchaseScreen = new PurchaseScreen(screenFromTag != null ? screenFromTag : "");
            Navigator host = ActivityTracker.host;
            // If ActivityTracker.host holds no navigator, the push is skipped and the call returns
            // without any effect.
            if (host != null) {
                host.push(purchaseScreen);
            }
        }
        return Unit.INSTANCE;
    }
}
