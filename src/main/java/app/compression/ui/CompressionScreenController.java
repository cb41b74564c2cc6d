/*
 * Coordinates the compression settings screen. It tracks the chosen CompressionProfile, the
 * resolution and bitrate percentages and a custom-mode flag, and pushes each change to four
 * places: the settings views in uiHelper's CompressionSettingsHolder, a ResolutionScaler size
 * estimator, the SliderModel and the CompressionCallbackImpl. loadMedia builds the estimator from
 * the stream info; before that, the slider setters only update labels. selectProfile lets a
 * profile through when it is unlocked, premium or allowed by remote config. Otherwise it shows a
 * purchase dialog and stores the follow-up, which a rewarded ad later resumes. Event-bus handlers
 * on the main thread answer the purchase, custom bitrate and custom resolution dialogs.
 */
package app.compression.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ads.rewarded.RewardedAdManager;

import app.analytics.AnalyticsSession;
import app.analytics.CompressionProfileTracker;

import billing.ProductInfo;

import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.constants.CompressionProfile;
import com.valronia.video_compressor.model.MediaFile;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.remoteConfig.RemoteConfig;
import com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity;

import app.feature.media.AppComponentHolder;

import compression.CompressionController;

import dialogs.DialogManager;

import app.tasks.dispatch.ResolutionScaler;
import app.tasks.dispatch.CompressionFormats;

import app.videocompressor.ui.CompressionCallbackImpl;

import app.diagnostics.Breadcrumbs;

import com.valronia.video_compressor.purchase.PurchaseHelper;

import app.screens.NetworkDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import app.media.probe.MediaStreamInfo;

import app.premium.dialog.PurchaseDialogEvent;

import inputdialog.ValueInputDismissedEvent;

import app.dialog.resolution.ResolutionInputDismissedEvent;

import com.valronia.video_compressor.dialogs.customResolutionDialog.ResolutionInputDialogDismissedEvent$ClickedButton;
import com.valronia.video_compressor.dialogs.valueInputDialogue.ValueInputDialogDismissedEvent$ClickedButton;

import app.launcher.LaunchRouter;

import app.tasks3.TaskRunnable;

import app.dialogs.SliderModel;

import app.purchase.SubscriptionManager;

import app.background.tasks.MediaTask;

import org.draranor.cross_promo.helpers.Utils;

import workers.SliderListener;

/**
 * Controller for the compression settings: profile selection,
 * custom bitrate and resolution, and the premium profile dialog.
 */
public final class CompressionScreenController {

    /**
     * The activity that serves as context for resources, analytics, dialogs and the fragment
     * manager.
     */
    public final FragmentActivity host;
    /**
     * Creates the purchase and network dialogs; dialogShower is its dialog manager, taken once in
     * the constructor.
     */
    public final LaunchRouter dialogFactory;
    public final DialogManager dialogShower;
    /**
     * When set, applyProfile casts it to VidCompInputScreenActivity to reach its callback.
     */
    public CompressionScreen screen;

    // View binders
    public CompressionSettingsHolder ui;
    /**
     * Owns the settings views; every access casts its settings field to CompressionSettingsHolder.
     */
    public final CompressionController uiHelper;
    // Helpers
    public final SliderModel sliderModel;
    /**
     * Null until loadMedia builds it; the slider setters skip all estimator work while it is null.
     */
    public ResolutionScaler sizeEstimator;
    /**
     * The formatter that updateProfileLabels uses for the per-profile size labels.
     */
    public final CompressionFormats profileFormatter;
    public final AppComponentHolder repository;

    // Data
    public MediaStreamInfo mediaInfo;
    public MediaFile selectedFile;

    // State
    public boolean customMode = false;
    /**
     * May be null; each use checks it and casts it to CompressionCallbackImpl.
     */
    public CompressionCallback callback;
    /**
     * When true, selectProfile skips both the premium check and the remote-config check.
     */
    public boolean unlocked = false;
    public String tag;
    /**
     * Built by selectProfile when access is denied, and posted by DelayedUiRunnable id 0 once a
     * rewarded ad pays out.
     */
    public MediaTask pendingPurchaseAction;
    public CompressionProfile profile = CompressionProfile.MEDIUM_FILE;
    public RewardedAdManager rewardedAd;
    public final ProcessingInfo sizeModel = new ProcessingInfo();
    /**
     * Field initialisers run in order, so this starts as MEDIUM_FILE, the value profile holds at
     * that point.
     */
    public CompressionProfile pendingProfile = profile;
    /**
     * A value of -1 means not yet set; applyProfile adds the percentages to the summary only when
     * both are 0 or more.
     */
    public int resolutionPercent = -1;
    public int bitratePercent = -1;
    public final SliderListener sliderListener = new SliderListener(this, 2);
    /**
     * Static and volatile, so the latest summary from any instance is visible to other threads;
     * every applyProfile call rewrites it.
     */
    public static volatile String profileSummary;

    /**
     * Only the activity, the repo, the sliders and the dialog factory are used here;
     * sizeEstimator, callback, screen, ui and rewardedAd are not set.
     */
    public CompressionScreenController(FragmentActivity activity, AppComponentHolder appComponent, AppComponentHolder repo, SliderModel sliders, LaunchRouter dialogFactory) {
        this.host = activity;
        this.uiHelper = new CompressionController(23, activity, false);
        this.repository = repo;
        this.profileFormatter = repo.getCompressionFormats();
        this.sliderModel = sliders;
        this.dialogFactory = dialogFactory;
        this.dialogShower = dialogFactory.getDialogManager();
    }

    /**
     * Selects the custom bitrate option, hides the profile spinner and shows the result.
     */
    public final void hideResultPanel() {
        // The custom-bitrate radio is switched exclusively: it is cleared and set only when not
        // already checked.
        CompressionController controller = this.uiHelper;
        if (!((CompressionSettingsHolder) controller.settings).customBitrateRadio.isChecked()) {
            ((CompressionSettingsHolder) controller.settings).uncheckAllRadios();
            ((CompressionSettingsHolder) controller.settings).customBitrateRadio.setChecked(true);
        }
        ((CompressionSettingsHolder) controller.settings).profileSpinner.setVisibility(View.GONE);
        // The scroll view can be null, so the scroll task is posted only when it exists.
        View scrollView = ((CompressionSettingsHolder) controller.settings).settingsScrollView;
        if (scrollView != null) {
            scrollView.post(new TaskRunnable(scrollView, 17));
        }
        // In custom mode the result panel keeps its state.
        if (!this.customMode) {
            CompressionCallback callback = this.callback;
            if (callback != null) {
                ((CompressionCallbackImpl) callback).setResultVisible(true);
            }
        }
    }

    /**
     * Records the requested profile as pending, then either applies it and runs action at once, or
     * shows the purchase dialog and defers both.
     */
    public final void selectProfile(Runnable action, CompressionProfile profile) {
        this.pendingProfile = profile;
        boolean canAccess = this.unlocked || AdConstants2.isPremium();

        if (!canAccess) {
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            // Access is allowed unless remote config turns it off
            canAccess = remoteConfig.firebaseRemoteConfig == null
                    || remoteConfig.firebaseRemoteConfig.getBoolean("can_access_compression_profile");
        }

        // The profile is applied before action runs, so the action sees the new profile and
        // summary.
        if (canAccess) {
            this.applyProfile(profile);
            action.run();
            return;
        }

        // log purchase dialog shown event
        AnalyticsSession session = AnalyticsSession.getInstance();
        Context context = this.host;
        String profileName = AnalyticsSession.getInstance().getProfileName(this.pendingProfile);
        session.logEvent(context, profileName, "show_pre_purchase_dialog");

        DialogManager dialogManager = this.dialogShower;
        LaunchRouter factory = this.dialogFactory;

        String title = context.getResources().getString(2131952694);
        String description = context.getString(2131952733);

        // This tag is the one onPurchaseEvent matches; a dialog with any other tag is ignored
        // there.
        dialogManager.showDialog(factory.createPurchaseDialog(title, description), "DIALOG_COMPRESSION_PROFILE");
        // Stored after the dialog is shown; a later reward posts it, and until then neither the
        // profile nor the action has been applied.
        this.pendingPurchaseAction = new MediaTask(this, profile, action, 10);
    }

    /**
     * Stores the percent and posts the label and seek bar updates. With resetProfile it also
     * switches to the custom bitrate panel and the lossy profile. Outside custom mode it feeds the
     * estimator and reports the resulting bitrate and size ratio.
     */
    public final void setBitratePercent(int bitratePercent, boolean resetProfile) {
        this.bitratePercent = bitratePercent;

        // Callers that only re-sync, such as setResolutionPercent and loadMedia, pass false so
        // that neither the panel nor the profile changes.
        if (resetProfile) {
            this.hideResultPanel();
            applyProfile(CompressionProfile.LOSSY_COMPRESSION);
        }

        // The updates are posted to each view, so the text changes run on the UI thread after the
        // current work finishes.
        CompressionController controller = this.uiHelper;
        ((CompressionSettingsHolder) controller.settings).bitrateValue.post(new ProgressTextUpdater(bitratePercent, 0, controller));
        ((CompressionSettingsHolder) controller.settings).bitrateSeeker.post(new ProgressTextUpdater(bitratePercent, 1, controller));

        // In custom mode the estimator is left alone, and only the percent labels change.
        if (!this.customMode) {
            ResolutionScaler estimator = this.sizeEstimator;
            if (estimator != null) {
                estimator.setBitratePercent(bitratePercent);

                // Update bitrate label
                int bitrateValue = this.sizeEstimator.getBitrate();
                ((CompressionSettingsHolder) controller.settings).bitrateTextView.post(new ProgressTextUpdater(bitrateValue, 3, controller));

                // Notify callback about size ratio
                CompressionCallback callback = this.callback;
                // The size ratio is read only after the estimator has taken the new percent, so it
                // matches the bitrate label posted just above.
                if (callback != null) {
                    double ratio = this.sizeEstimator.getSizeRatio();
                    ((CompressionCallbackImpl) callback).setSizeRatio(ratio);
                }
            }
        }
    }

    /**
     * Unlike setBitratePercent, this always switches to the custom bitrate panel and the lossy
     * profile, because any resolution change counts as a lossy choice.
     */
    public final void setResolutionPercent(int resolutionPercent) {
        this.resolutionPercent = resolutionPercent;

        CompressionController controller = this.uiHelper;

        // Update UI Labels
        ((CompressionSettingsHolder) controller.settings).resolutionValue.post(new ProgressTextUpdater(resolutionPercent, 2, controller));
        ((CompressionSettingsHolder) controller.settings).resolutionSeeker.post(new ProgressTextUpdater(resolutionPercent, 4, controller));

        // Reset Profile Logic
        this.hideResultPanel();
        // Runs after the percent field is stored, so the profile summary includes the new
        // resolution percent.
        this.applyProfile(CompressionProfile.LOSSY_COMPRESSION);

        // Update Settings
        if (!this.customMode) {
            ResolutionScaler estimator = this.sizeEstimator;
            if (estimator != null) {
                // The estimator takes the percent before width, height and bitrate are read,
                // because all three depend on it.
                estimator.setResolutionPercent(resolutionPercent);

                int width = this.sizeEstimator.getWidth();
                int height = this.sizeEstimator.getHeight();

                // Update file size label with new resolution stats
                ((CompressionSettingsHolder) controller.settings).resolutionTextView.post(new ResolutionTextUpdater(width, height, controller));

                // Re-apply current bitrate to ensure calculations are consistent
                this.setBitratePercent(this.ui.bitrateSeeker.getProgress(), false);
            }
        }
    }

    /**
     * Updates the size labels of the small, medium and large profiles.
     */
    public final void updateProfileLabels() {
        // Custom mode shows fixed percentage labels; preset mode computes sizes from mediaInfo, so
        // it needs loadMedia to have run.
        if (this.customMode) {
            this.uiHelper.setProfileLabels("33%", "50%", "100%");
        } else {
            // Each label comes from profileFormatter with the same mediaInfo, one for each of the
            // small, medium and large profiles.
            CompressionProfile smallProfile = CompressionProfile.SMALL_FILE;
            MediaStreamInfo info = this.mediaInfo;
            String sizeSmall = this.profileFormatter.getSizeLabel(smallProfile, info);

            String sizeMedium = this.profileFormatter.getSizeLabel(CompressionProfile.MEDIUM_FILE, this.mediaInfo);

            String sizeLarge = this.profileFormatter.getSizeLabel(CompressionProfile.LARGE_FILE, this.mediaInfo);
            this.uiHelper.setProfileLabels(sizeSmall, sizeMedium, sizeLarge);
        }
    }

    /**
     * Prepares the UI for custom mode, hiding the size estimation controls.
     */
    public final void enterCustomMode() {
        // Set first so that updateProfileLabels and setBitratePercent below both take their
        // custom-mode branches.
        this.customMode = true;

        CompressionController controller = this.uiHelper;
        ((CompressionSettingsHolder) controller.settings).minusButtonResolution.setVisibility(View.GONE);
        ((CompressionSettingsHolder) controller.settings).plusButtonResolution.setVisibility(View.GONE);
        ((CompressionSettingsHolder) controller.settings).bitrateTextView.setVisibility(View.GONE);
        ((CompressionSettingsHolder) controller.settings).resolutionTextView.setVisibility(View.GONE);

        this.updateProfileLabels();

        // Passing false keeps the current profile; in custom mode this call only refreshes the
        // bitrate labels.
        int bitrateIndex = this.ui.bitrateSeeker.getProgress();
        this.setBitratePercent(bitrateIndex, false);

        SliderModel sliders = this.sliderModel;
        // The custom steps come from the -1 inputs with the custom flag set, not from stream
        // values.
        sliders.isCustom = true;
        sliders.resolutionValue = sliders.componentHolder.getCompressionFormats()
                .getResolutionStep(-1, true);
        sliders.bitrateValue = sliders.sizeCalculator.getBitrateStep(-1.0, true);

        sliders.updateResolutionSlider(SliderModel.toSliderValue(sliders.resolutionValue));

        // sizeValue is not recomputed here, so the size slider shows whatever value it already
        // held.
        sliders.updateSizeSlider(SliderModel.toSliderValue(sliders.sizeValue));

        sliders.updateBitrateSlider(SliderModel.toSliderValue(sliders.bitrateValue));
    }

    /**
     * Loads the selected file and its stream info and resets the sliders for presets.
     */
    public final void loadMedia(MediaFile file, MediaStreamInfo info) {
        // Cleared first so that updateProfileLabels and setBitratePercent take their preset
        // branches for the new file.
        this.customMode = false;
        this.mediaInfo = info;
        this.selectedFile = file;

        CompressionController controller = this.uiHelper;
        // Disable the bitrate controls when the stream reports no bitrate
        if (info.videoBitrate == 0) {
            ((CompressionSettingsHolder) controller.settings).bitrateSeeker.setEnabled(false);
            ((CompressionSettingsHolder) controller.settings).bitrateSeeker.setProgressTintList(ColorStateList.valueOf(Color.GRAY));
            ((CompressionSettingsHolder) controller.settings).bitrateValue.setTextColor(Color.GRAY);
            ((CompressionSettingsHolder) controller.settings).bitrateTextView.setTextColor(Color.GRAY);
            ((CompressionSettingsHolder) controller.settings).minusButtonResolution.setVisibility(View.GONE);
        }

        // Initialize size estimator
        MediaStreamInfo infostream = this.mediaInfo;
        // A new estimator is built for each file from its stream info and duration.
        this.sizeEstimator = new ResolutionScaler(infostream, infostream.durationMs);

        // Runs after mediaInfo is set, because the size labels are computed from it.
        this.updateProfileLabels();

        ResolutionScaler calc = this.sizeEstimator;
        if (calc != null) {
            // Set default to 95% resolution
            calc.setResolutionPercent(95);
            // Width and height are read after the 95% default is applied, so the label shows the
            // scaled size.
            int w = this.sizeEstimator.getWidth();
            int h = this.sizeEstimator.getHeight();
            ((CompressionSettingsHolder) controller.settings).resolutionTextView.post(new ResolutionTextUpdater(w, h, controller));
            // Re-syncs the bitrate labels and the size ratio with the new estimator, keeping the
            // current profile.
            this.setBitratePercent(ui.bitrateSeeker.getProgress(), false);
        }

        SliderModel sliders = this.sliderModel;
        sliders.isCustom = false;
        sliders.mediaInfo = info;

        // Uses the shorter side, so a 1920x1080 stream passes 1080 to getResolutionStep.
        int res = Math.min(info.height, info.width);
        sliders.resolutionValue = sliders.componentHolder.getCompressionFormats()
                .getResolutionStep(res, false);

        // The stream's video bitrate in kbps; 0 (unknown) gives the top step.
        double bitrate = info.videoBitrate;
        sliders.bitrateValue = sliders.sizeCalculator.getBitrateStep(bitrate, false);

        sliders.updateResolutionSlider(SliderModel.toSliderValue(sliders.resolutionValue));

        sliders.updateSizeSlider(SliderModel.toSliderValue(sliders.sizeValue));

        sliders.updateBitrateSlider(SliderModel.toSliderValue(sliders.bitrateValue));
    }

    // ==================== Profile Logic ====================

    /**
     * Applies the specified profile and updates the screen and the profile summary.
     *
     * @param newProfile The profile to apply.
     */
    public final void applyProfile(CompressionProfile newProfile) {
        // If applying a non-lossy preset, hide the spinner/options
        if (newProfile != CompressionProfile.LOSSY_COMPRESSION) {
            // The result panel is hidden only outside custom mode and only when a callback is set;
            // the spinner is hidden in every case.
            if (!this.customMode) {
                CompressionCallback callback = this.callback;
                if (callback != null) {
                    ((CompressionCallbackImpl) callback).setResultVisible(false);
                }
            }
            ((CompressionSettingsHolder) this.uiHelper.settings).profileSpinner.setVisibility(View.GONE);
        }

        // Stored before the summary is built, because the summary reads this field.
        this.profile = newProfile;

        // Update screen and profile configuration
        CompressionScreen screen = this.screen;
        // Without a screen, the activity's callback and profile section are left alone; the
        // tracker and the summary still update.
        if (screen != null) {
            VidCompInputScreenActivity activity = (VidCompInputScreenActivity) screen;
            // For example, FIXED_SIZE_COMPRESSION logs "chose the fixed size compression profile".
            Breadcrumbs.log("chose the " + newProfile.name().replace('_', ' ').toLowerCase() + " profile");

            CompressionCallbackImpl profileConfig = activity.callbackImpl;
            profileConfig.setProfile(newProfile);

            // Fixed size always hides the profile section; other profiles show it only when the
            // callback is not locked.
            if (newProfile == CompressionProfile.FIXED_SIZE_COMPRESSION) {
                profileConfig.binding.profileSection.setVisibility(View.GONE);
            } else {
                if (!profileConfig.locked) {
                    profileConfig.binding.profileSection.setVisibility(View.VISIBLE);
                }
            }
        }

        // Shared through the tracker singleton, so other code reads the latest profile applied by
        // any instance.
        CompressionProfileTracker.getInstance().profile = newProfile;

        StringBuilder sb = new StringBuilder("profile: ");
        sb.append(this.profile.name().replace('_', ' ').toLowerCase());

        // Only the lossy profile with both percents set gets details; for example, resolution 80
        // and bitrate 60 give "profile: lossy compression (resolution 80%, bitrate 60%)".
        if (this.profile == CompressionProfile.LOSSY_COMPRESSION &&
                this.resolutionPercent >= 0 &&
                this.bitratePercent >= 0) {
            sb.append(" (resolution ");
            sb.append(this.resolutionPercent);
            sb.append("%, bitrate ");
            sb.append(this.bitratePercent);
            sb.append("%)");
        }

        profileSummary = sb.toString();
    }

    // ==================== Events ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseEvent(PurchaseDialogEvent purchaseDialogEvent) {
        // Events from other purchase dialogs on the bus, or with no tag, are ignored.
        String dialogTag = purchaseDialogEvent.tag;

        // Ensure event is for this dialog
        if (dialogTag == null || !dialogTag.equals("DIALOG_COMPRESSION_PROFILE")) {
            return;
        }

        AnalyticsSession session = AnalyticsSession.getInstance();
        // This is the profile stored by the last selectProfile call, so the analytics name matches
        // the dialog that was shown.
        CompressionProfile profile = this.pendingProfile;

        String profileName = session.getProfileName(profile);

        // The dialog's privacy-policy button opens the purchase screen, "get free" watches an ad,
        // and buy starts a purchase; other buttons do nothing.
        FragmentActivity context = this.host;

        switch (purchaseDialogEvent.clickedButton) {
            case PRIVACY_POLICY:
                PurchaseHelper.openPurchaseScreen(context, "SettingsScreen", profileName);
                break;

            case GET_FREE: {
                AnalyticsSession.getInstance().logEvent(context, profileName, "watch_ad");

                // The ad path runs only with a network; otherwise a network dialog is shown.
                if (Utils.INSTANCE.isNetworkAvailable(context)) {
                    // Load and show reward ad
                    final DelayedUiRunnable onRewarded = new DelayedUiRunnable(this, 0);
                    // The reward callback runs DelayedUiRunnable id 0, which posts
                    // pendingPurchaseAction; this applies the profile and runs the deferred
                    // action.
                    this.rewardedAd.setOnRewarded(() -> {
                        onRewarded.run();
                        return kotlin.Unit.INSTANCE;
                    });
                    this.rewardedAd.show(context);
                    return;
                }
                // Show network error dialog
                NetworkDialog networkDialog = this.dialogFactory.createInfoDialog();
                this.dialogShower.showDialog(networkDialog, "NETWORK_UNAVAILABLE_DIALOG");
                return;
            }

            case BUY: {
                // A BUY event with no product falls through to break and does nothing.
                ProductInfo product = purchaseDialogEvent.source;
                if (product != null) {
                    SubscriptionManager.INSTANCE.startPurchase(
                            this.host, product, false, profileName, "initiate_from_dialog_"
                    );
                    return;
                }
                break;
            }

            default:
                break;
        }
    }

    /** The custom bitrate dialog's value, in kbps: the bitrate label shows it and the job takes it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValueInputEvent(ValueInputDismissedEvent event) {
        // Only a positive click on the custom bitrate dialog counts; a cancel, or any other tag,
        // leaves everything unchanged.
        if (!"DIALOG_CUSTOM_BITRATE".equals(event.tag) || event.clickedButton != ValueInputDialogDismissedEvent$ClickedButton.POSITIVE) {
            return;
        }
        // Run directly instead of posted, since the handler already runs on the main thread. The
        // label takes the parsed number, while the model receives the raw text.
        new ProgressTextUpdater(Integer.parseInt(event.inputText), 3, this.uiHelper).run();
        if (this.callback != null) {
            ((CompressionCallbackImpl) this.callback).model.updateBitRate(event.inputText);
        }
    }

    /** The custom resolution dialog's width and height: the resolution label shows them and the job takes them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResolutionInputEvent(ResolutionInputDismissedEvent event) {
        // Only a positive click on the custom resolution dialog is handled.
        if (!"DIALOG_CUSTOM_LOSSY_RESOLUTION".equals(event.tag) || event.clickedButton != ResolutionInputDialogDismissedEvent$ClickedButton.POSITIVE) {
            return;
        }
        int width = Integer.parseInt(event.selectedWidth);
        int height = Integer.parseInt(event.selectedHeight);
        // The same parsed width and height go to both the label and the model, so the two stay in
        // step.
        new ResolutionTextUpdater(width, height, this.uiHelper).run();
        if (this.callback != null) {
            ((CompressionCallbackImpl) this.callback).model.updateResolution(width, height);
        }
    }
}
