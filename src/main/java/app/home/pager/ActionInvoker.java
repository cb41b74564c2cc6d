/*
 * Click callback whose action is picked by kind: kind 0 opens the purchase screen with the source
 * tag "HomeScreen", and every other kind builds a new AnalyticsEvent and hands it to the ad host
 * held by ActivityTracker. Each branch first checks the click guard of the home view model and
 * does nothing while it is active. Each branch returns the shared EmptyResult instance, so callers
 * get no data back.
 */
package app.home.pager;

import app.compose.lambdas.ComposeContent;

import app.homescreen.HomeScreenViewModel;

import app.navigation.ScreenNavigator;

import functions.AdHost;

import common.EmptyResult;

import analytics.AnalyticsEvent;

import fn.ClickAction;

import tracking.ActivityTracker;

public final class ActionInvoker implements ClickAction {

    /**
     * Only 0 is distinguished; 1 and any other value run the same analytics path.
     */
    public final int kind;

    /**
     * Its viewModel is cast to HomeScreenViewModel in every branch, so it must hold that type or
     * invoke throws ClassCastException.
     */
    public final ComposeContent content;

    public ActionInvoker(ComposeContent input, int i) {
        this.kind = i;
        this.content = input;
    }

    @Override
    public final Object invoke() {

        AnalyticsEvent event;
        ComposeContent input = this.content;
        switch (this.kind) {
            case 0:
                // While the guard is active the click is swallowed and no navigation happens.
                if (((HomeScreenViewModel) input.viewModel).clickGuard.isActive()) {
                    return EmptyResult.INSTANCE;
                } else {
                    ScreenNavigator.openPurchaseScreen("HomeScreen");
                    return EmptyResult.INSTANCE;
                }
            case 1:
                if (((HomeScreenViewModel) input.viewModel).clickGuard.isActive()) {
                } else {
                    event = new AnalyticsEvent();
                    // The ad host is a static read at click time, so it may be set or cleared
                    // between calls.
                    AdHost adHost = ActivityTracker.adHost;
                    // With no ad host registered the event is built and then dropped without
                    // error.
                    if (adHost != null) {
                        adHost.dispatch(event);
                    }
                }
                return EmptyResult.INSTANCE;
            default:
                if (((HomeScreenViewModel) input.viewModel).clickGuard.isActive()) {
                } else {
                    event = new AnalyticsEvent();
                    AdHost adHost = ActivityTracker.adHost;
                    if (adHost != null) {
                        adHost.dispatch(event);
                    }
                }
                return EmptyResult.INSTANCE;
        }
    }
}
