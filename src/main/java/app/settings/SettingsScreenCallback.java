package app.settings;

import app.ui.state.ProcessingLogger;

import app.purchase2.PurchaseScreen;

import app.overlay.EditorOverlayDetails;

import tracking.ActivityTracker;

import functions.AdHost;

import network.ConnectivityCheck;

import viewmodel.SettingsViewModel;

import core.Unit;

import callbacks.ClickAction;

/**
 * Variant 0 logs the screen view; every other variant may open the purchase screen.
 */
public final class SettingsScreenCallback implements ClickAction {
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
                EditorOverlayDetails.logScreen("SettingsScreen");
                return Unit.INSTANCE;
            }
        }
        // A null source becomes an empty string before being passed to PurchaseScreen.
        String screenFromTag = ((SettingsViewModel) stateHolder.viewModel).source;
        // Navigation happens only when ConnectivityCheck.check() returns false.
        if (!ConnectivityCheck.check()) {
            PurchaseScreen purchaseScreen = new PurchaseScreen(screenFromTag != null ? screenFromTag : "");
            AdHost host = ActivityTracker.navigator;
            // With no navigator registered, nothing happens and no error is raised.
            if (host != null) {
                host.navigate(purchaseScreen);
            }
        }
        return Unit.INSTANCE;
    }
}
