/*
 * Click handlers for the home screen, packed into one Function0 whose mode, fixed at construction,
 * picks the action. Mode 0 opens the purchase screen, 1 starts the AI chat activity, 2 pushes the
 * AI tools screen, 3 hands off to the view model's video compressor click, and any other value
 * pushes the settings screen. Modes 0 and 2 and the default first ask the view model's click
 * guard, and do nothing while it reports throttling. Navigation goes either through
 * ScreenNavigator or by pushing a screen key on the Voyager navigator held in
 * ActivityTracker.host.
 */
package app.ui.home2;

import app.aitools.ui.AiToolsScreenKey;

import app.homescreen.HomeScreenViewModel;

import app.analytics.AnalyticsEventTask;

import app.navigation.ScreenNavigator;

import app.ui.state.ProcessingLogger;

import app.bundle.BundleFactory;

import aichat.ui.AssistantFlow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valronia.video_compressor.screens.aiChat.AiChatActivity;

import cafe.adriel.voyager.navigator.Navigator;

import gate.AiChatGate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tracking.ActivityTracker;

import ui.settings.SettingsScreenKey;

public final class HomeScreenActions implements Function0 {

    public final int mode;

    public final ProcessingLogger owner;

    public HomeScreenActions(ProcessingLogger activity, int index) {

        this.mode = index;

        this.owner = activity;
    }

    @Override
    public final Object invoke() {
        int selector = this.mode;

        ProcessingLogger activity = this.owner;

        switch (selector) {

            case 0:

                Unit unit = Unit.INSTANCE;

                // The owner's data must be a HomeScreenViewModel, or this cast throws
                // ClassCastException.
                HomeScreenViewModel viewModel = (HomeScreenViewModel) activity.data;

                // A click the guard rejects breaks out and still returns Unit, so nothing opens
                // for it.
                if (viewModel.clickGuard.isThrottled()) {

                    break;
                }

                ScreenNavigator.openPurchaseScreen("HomeScreen");

                return unit;

            case 1:

                unit = Unit.INSTANCE;

                Activity currentActivity = ScreenNavigator.getCurrentActivity();

                // Chat opens only when an activity is current and AiChatGate.blocked is false;
                // otherwise the click does nothing, with no tip dismissal and no event.
                if (currentActivity != null && !AiChatGate.blocked) {

                    AssistantFlow assistantFlow = AssistantFlow.INSTANCE;

                    assistantFlow.markHomeTipDismissed();

                    String key = "impression";

                    String screenName = "HomeScreen";

                    Bundle bundle = new Bundle();

                    bundle.putString(key, screenName);

                    // The analytics event is sent on a new thread, so the click handler returns
                    // without waiting for it, and the chat activity starts however that send goes.
                    new Thread(new AnalyticsEventTask(currentActivity, "iva_entry_click", bundle)).start();

                    currentActivity.startActivity(new Intent(currentActivity, AiChatActivity.class));

                }

                break;

            case 2:

                unit = Unit.INSTANCE;

                viewModel = (HomeScreenViewModel) activity.data;

                if (viewModel.clickGuard.isThrottled()) {

                    break;
                }

                // The activity here only feeds the analytics event: a null activity skips the
                // event, but the AI tools screen is still pushed.
                currentActivity = ScreenNavigator.getActiveActivity();

                if (currentActivity != null) {

                    Bundle bundle = BundleFactory.create("impression", "ai_tools_button_click");

                    new Thread(new AnalyticsEventTask(currentActivity, "home_screen_feature_click_event", bundle)).start();

                }

                AiToolsScreenKey navKey = new AiToolsScreenKey();

                Navigator adHost = ActivityTracker.host;

                // With no navigator held yet, the push is skipped and the click has no visible
                // effect.
                if (adHost != null) {

                    adHost.push(navKey);

                    break;
                }

                break;

            case 3:

                unit = Unit.INSTANCE;

                viewModel = (HomeScreenViewModel) activity.data;

                // Unlike the other branches that use the view model, this one calls it without
                // checking the click guard first.
                viewModel.onVideoCompressorClick();

                break;

            default:

                unit = Unit.INSTANCE;

                viewModel = (HomeScreenViewModel) activity.data;

                if (viewModel.clickGuard.isThrottled()) {

                    break;
                }

                SettingsScreenKey settingsKey = new SettingsScreenKey();

                adHost = ActivityTracker.host;

                if (adHost != null) {

                    adHost.push(settingsKey);

                    break;
                }

        }
        return Unit.INSTANCE;
    }
}
