/*
 * Runs one of five dialog callbacks chosen by variant. Each acts on the HomeScreenViewModel taken
 * from the presenter and returns Unit. Variants 0 and 1 clear the processing flag and then either
 * show or close the Black Friday offer, and variant 2 opens the AI chat. Variant 3 and every other
 * value log an onboarding-dialog impression labelled "not_now" or "removed_by_back". They then
 * start the assistant setup when an activity is current, hide the AI onboarding and launch the
 * compress tool.
 */
package app.action;

import app.analytics.IvaAppearanceLogger;
import app.compose.lambdas.ComposeContent;
import app.homescreen.HomeScreenViewModel;
import app.navigation.ScreenNavigator;
import aichat.ui.AssistantSetup;

import android.app.Activity;

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.HomeToolIntent;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class OnboardingDialogAction implements Function0<Unit> {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final ComposeContent presenter;

    /**
     * The int argument is stored as variant, so any value above 3 falls to the default branch.
     */
    public OnboardingDialogAction(ComposeContent composeContent, int i) {
        this.variant = i;
        this.presenter = composeContent;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 0:
                HomeScreenViewModel homeScreenViewModel2 = (HomeScreenViewModel)presenter.getViewModel();
                // isProcessing is set to false before the offer call, so the flag is already
                // cleared when showBlackFridayOffer runs.
                homeScreenViewModel2.isProcessing.setValue(Boolean.FALSE);
                homeScreenViewModel2.showBlackFridayOffer();
                return unit;
            case 1:
                HomeScreenViewModel homeScreenViewModel3 = (HomeScreenViewModel)presenter.getViewModel();
                homeScreenViewModel3.isProcessing.setValue(Boolean.FALSE);
                HomeScreenViewModel.Companion.closeBlackFridayDialog();
                return unit;
            case 2:
                ((HomeScreenViewModel)presenter.getViewModel()).openAiChat();
                return unit;
            case 3:
                HomeScreenViewModel homeScreenViewModel4 = (HomeScreenViewModel)presenter.getViewModel();

                AtomicBoolean bubbleShown = IvaAppearanceLogger.bubbleShown;
                String str = "iva_onboarding_dialog";
                String str2 = "not_now";

                // logImpression receives the current activity exactly as returned, possibly null,
                // while AssistantSetup.start below is guarded by a null check.
                IvaAppearanceLogger.logImpression(ScreenNavigator.getCurrentActivity(), str, str2);
                Activity currentActivity2 = ScreenNavigator.getCurrentActivity();
                if (currentActivity2 != null) {
                    AssistantSetup.INSTANCE.start(currentActivity2);
                }

                // Hiding the onboarding and launching the compress tool happen whether or not the
                // assistant setup was started.
                homeScreenViewModel4.showAiOnboarding.setValue(Boolean.FALSE);
                HomeScreenViewModel.Companion.launchToolIntent(HomeToolIntent.COMPRESS);
                return unit;
            default:
                HomeScreenViewModel homeScreenViewModel5 = (HomeScreenViewModel)presenter.getViewModel();

                AtomicBoolean bubbleShown2 = IvaAppearanceLogger.bubbleShown;
                String str4 = "iva_onboarding_dialog";
                String str5 = "removed_by_back";

                // Same steps as variant 3; only the label passed as the second logImpression
                // argument differs.
                IvaAppearanceLogger.logImpression(ScreenNavigator.getCurrentActivity(), str4, str5);
                Activity currentActivity3 = ScreenNavigator.getCurrentActivity();
                if (currentActivity3 != null) {
                    AssistantSetup.INSTANCE.start(currentActivity3);
                }

                homeScreenViewModel5.showAiOnboarding.setValue(Boolean.FALSE);
                HomeScreenViewModel.Companion.launchToolIntent(HomeToolIntent.COMPRESS);
                return unit;
        }
    }
}
