/*
 * Zero-argument callbacks for the profile settings screen. Each is bound to a MediaScreenHandler
 * whose delegate is cast to ProfileScreenViewModel on every call. invoke switches on actionId:
 * some ids just forward to a view model method, while others log analytics and then rewrite state
 * directly. Direct rewrites swap a copied ProfileScreenUiState into the view model's uiState
 * MutableStateFlow inside a compare-and-set retry loop. Several high-quality actions first replace
 * compressionProfile.uiState and then publish that same object into uiState, so the two stay
 * equal.
 */
package app.functions;

import app.compressor.ProfileScreenViewModel;
import app.compressor.ResolutionDialogParams;
import app.compressor.BitrateDialogParams;
import app.compressor.CustomDialogState;
import app.compressor.FileNameDialogParams;
import app.compressor.HighQualitySettingsState;
import app.compressor.HqResolutionDialogParams;
import app.compressor.ProfileDialogState;
import app.compressor.ProfileScreenUiState;
import app.compressor.SettingsSupplier;
import app.compressor.ShowWarningDialog;
import app.compressor.WatchPreviewPurchaseEvent;
import app.compression.presets.CompressionSettings;
import app.compression.presets.CompressionProfileOptions;
import app.media.probe.MediaStreamInfo;
import app.tasks.dispatch.ResolutionScaler;
import app.navigation.ScreenNavigator;
import app.analytics.ProfileAnalytics;
import app.screens2.MediaScreenHandler;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset;
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.PercentDialogTarget;
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.ProfileCategory;

import kotlinx.coroutines.flow.MutableStateFlow;

// Click handlers of the profile settings screen, selected by action id
public final class ProfileScreenActions implements kotlin.jvm.functions.Function0 {
    /**
     * actionId selects the branch in invoke. Ids 0 to 28 have their own cases; any other value
     * falls to the default, which calls onHdToggled(true).
     */
    public final int actionId;
    /**
     * presenter.delegate must be a ProfileScreenViewModel when invoke runs, or every branch fails
     * with ClassCastException.
     */
    public final MediaScreenHandler presenter;

    public ProfileScreenActions(MediaScreenHandler presenter, int actionId) {
        this.actionId = actionId;
        this.presenter = presenter;
    }

    /**
     * Returns Unit for every id. Branches ending in break reach the shared return at the bottom;
     * the others return early.
     */
    @Override
    public final Object invoke() {
        int id = actionId;
        MediaScreenHandler presenter = this.presenter;
        switch (id) {
            // Trim: records the option open, logs a Firebase event against the current Activity,
            // then opens the trimmer with a null argument.
            case 0:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    vm.getClass();
                    ProfileAnalytics.trackOptionOpen("trim");
                    // Exceptions from Firebase are caught and only written to the debug log, so
                    // they do not stop openTrimmer below.
                    try {
                        Activity activity = ScreenNavigator.getCurrentActivity();
                        // When there is no current Activity, the Firebase event is skipped without
                        // any log line.
                        if (activity != null) {
                            FirebaseAnalytics.getInstance(activity).logEvent("CE_click_trim", new Bundle());
                        }
                    } catch (Exception exception) {
                        Log.d("ProfileScreenVM", "logTrimClick error: " + exception.getMessage());
                    }
                    vm.openTrimmer(null);
                    break;
                }
            // Ids 1, 12 and 13 all select the STANDARD category; id 2 selects SOCIAL_MEDIA and id
            // 5 selects HIGH_QUALITY.
            case 1:
                ((ProfileScreenViewModel) presenter.delegate).onCategorySelected(ProfileCategory.STANDARD);
                break;
            case 2:
                ((ProfileScreenViewModel) presenter.delegate).onCategorySelected(ProfileCategory.SOCIAL_MEDIA);
                break;
            // Additional settings: records the option open, derives a new ProfileDialogState from
            // the current one, and swaps it into uiState.
            case 3:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    vm.getClass();
                    ProfileAnalytics.trackOptionOpen("additional_settings");
                    // profileDialog is derived once, before the loop, from the state read here.
                    // Each retry reuses it and only re-reads the rest of the state.
                    ProfileDialogState profileDialog = ProfileDialogState.copy(vm.uiState.getValue().profileDialogState, false, 0, null, null, null, null, true, false, false, false,
                            false, false, null, 16319);
                    MutableStateFlow state = vm.uiState;
                    Object prev;
                    ProfileScreenUiState current;
                    // Compare-and-set retry: the copy is rebuilt from the latest value and written
                    // only if no other writer replaced the state since it was read; otherwise it
                    // loops. The same pattern recurs in the branches below.
                    do {
                        Object value;
                        prev = value = state.getValue();
                        current = (ProfileScreenUiState) value;
                    } while (!state.compareAndSet(prev,
                            ProfileScreenUiState.copy(current, null, false, null, false, null, false, false, false, false, false, null, null,
                            null, null, null, null, false, false, false, null, false, null, null, profileDialog, 33554431)));
                    return kotlin.Unit.INSTANCE;
                }
            // Compress: checks that there is something to process, then puts FileNameDialogParams
            // with a suggested name and extension into the dialog state.
            case 4:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    vm.getClass();
                    ProfileAnalytics.trackOptionSelect("compress", "click");
                    MediaStreamInfo mediaInfo = vm.getSelectedMediaInfo();
                    // Single mode needs media info, or a warning dialog is sent. Batch mode may
                    // continue without it, but only if the batch list is non-empty.
                    if (mediaInfo == null && !vm.isBatchMode()) {
                        vm.sendEvent(new ShowWarningDialog("No media info available"));
                    } else {
                        if (vm.isBatchMode()) {
                            boolean empty;
                            // The emptiness check reads selectedMediaInfos under batchLock, the
                            // same lock ItemRemoveClickListener holds while it removes items.
                            synchronized (vm.batchLock) {
                                empty = vm.selectedMediaInfos.isEmpty();
                            }
                            if (empty) {
                                vm.sendEvent(new ShowWarningDialog("No files available for processing"));
                                return kotlin.Unit.INSTANCE;
                            }
                        }
                        // The base name is the media title, or an empty string when the title is
                        // null. It is "output" when there is no media info, which can only happen
                        // in batch mode at this point.
                        String baseName;
                        if (mediaInfo != null) {
                            baseName = mediaInfo.title;
                            if (baseName == null) {
                                baseName = "";
                            }
                        } else {
                            baseName = "output";
                        }
                        // The extension comes from the output format resolved for the selected
                        // input path, with "mp4" used when it is null.
                        String extension = vm.compressionSettings.resolveOutputFormat(vm.getSelectedInputPath(), null).getExtension();
                        if (extension == null) {
                            extension = "mp4";
                        }
                        // Cuts at the last dot and keeps the whole name when there is none. For
                        // example, "clip.final.mov" becomes "clip.final", and "clip" stays "clip".
                        String sanitized = kotlin.text.StringsKt.substringBeforeLast(baseName, ".", baseName);
                        // Batch mode always suggests "batch". take with Integer.MAX_VALUE keeps
                        // the full sanitized name.
                        String fileName = vm.isBatchMode() ? "batch" : kotlin.text.StringsKt.take(sanitized, Integer.MAX_VALUE);
                        MutableStateFlow state = vm.uiState;
                        Object prev;
                        ProfileScreenUiState current;
                        // The FileNameDialogParams carry the name, extension and batch flag into a
                        // copy of the current dialogState, which is then swapped into uiState.
                        do {
                            Object value;
                            prev = value = state.getValue();
                            current = (ProfileScreenUiState) value;
                        } while (!state.compareAndSet(prev,
                                ProfileScreenUiState.copy(current, null, false, null, false, null, false, false, false, false, false, null,
                                null, null, null, null, null, false, false, false, null, false, null,
                                CustomDialogState.copy(current.dialogState, false, null, false, null, false, true, new FileNameDialogParams(fileName, extension, vm.isBatchMode()),
                                false, null, false, null, 8095), null, 50331647)));
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 5:
                ((ProfileScreenViewModel) presenter.delegate).onCategorySelected(ProfileCategory.HIGH_QUALITY);
                break;
            // Preview: while the app is not ad-free and the faster option is not selected, the
            // preview is blocked. In that case a SettingsSupplier(7, vm) is stored as the
            // gatekeeper's onChanged callback. Otherwise the preview event is logged and
            // WatchPreviewPurchaseEvent is sent.
            case 6:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    vm.getClass();
                    ProfileAnalytics.trackOptionOpen("preview");
                    CompressionProfileOptions gatekeeper = vm.gatekeeper;
                    gatekeeper.getClass();
                    // Example: not ad-free with isFasterSelected false takes the blocked branch
                    // and records "purchase_for_watch_preview". If either condition is true, the
                    // code goes straight to the event.
                    if (!AdConstants2.isAdFree() && !gatekeeper.isFasterSelected) {
                        gatekeeper.onChanged = new SettingsSupplier(7, vm);
                        vm.trackBlockedFeature("purchase_for_watch_preview");
                    } else {
                        ProfileScreenViewModel.logPreviewEvent();
                        vm.sendEvent(WatchPreviewPurchaseEvent.INSTANCE);
                    }
                    return kotlin.Unit.INSTANCE;
                }
            // Codec: records the option open, then copies uiState with true in the sixth argument.
            // Id 21 makes the same copy, with the same final argument, but passes false there.
            case 7:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    vm.getClass();
                    ProfileAnalytics.trackOptionOpen("codec");
                    MutableStateFlow state = vm.uiState;
                    Object value;
                    // The empty while body is the compare-and-set retry: getValue is re-read on
                    // every attempt until compareAndSet succeeds.
                    while (!state.compareAndSet(value = state.getValue(),
                            ProfileScreenUiState.copy((ProfileScreenUiState) value, null, false, null, false, null, true, false, false, false, false,
                            null, null, null, null, null, null, false, false, false, null, false, null, null, null,
                            67108831))) {}
                    return kotlin.Unit.INSTANCE;
                }
            // Resolution: batch mode opens a percent dialog seeded from
            // standardState.resolutionProgress. Single mode puts ResolutionDialogParams built from
            // the stream's ResolutionScaler into the dialog state.
            case 8:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    MutableStateFlow state = vm.uiState;
                    if (vm.isBatchMode()) {
                        // The int cast drops any fractional part of resolutionProgress before it
                        // seeds the dialog.
                        vm.showPercentDialog(PercentDialogTarget.STD_RESOLUTION, "Resolution Percentage",
                                (int) ((ProfileScreenUiState) state.getValue()).standardState.resolutionProgress);
                    } else {
                        ResolutionScaler estimator = vm.streamSettings.scaler;
                        ResolutionDialogParams resolutionParams;
                        // Without a scaler, resolutionParams stays null and the tap changes
                        // nothing in single mode.
                        if (estimator == null) {
                            resolutionParams = null;
                        } else {
                            // The limits are the scaler's width and height at 5 and at 100. The
                            // scaler's current width and height are passed as strings.
                            resolutionParams = new ResolutionDialogParams(estimator.widthAt(5), estimator.widthAt(100), estimator.heightAt(5), estimator.heightAt(100), String.valueOf(estimator.getWidth()),
                                    String.valueOf(estimator.getHeight()));
                        }
                        if (resolutionParams != null) {
                            Object prev;
                            ProfileScreenUiState current;
                            do {
                                Object value;
                                prev = value = state.getValue();
                                current = (ProfileScreenUiState) value;
                            } while (!state.compareAndSet(prev,
                                    ProfileScreenUiState.copy(current, null, false, null, false, null, false, false, false, false, false,
                                    null, null, null, null, null, null, false, false, false, null, false, null,
                                    CustomDialogState.copy(current.dialogState, true, resolutionParams, false, null, false, false, null, false, null, false, null,
                                    8188), null, 50331647)));
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
            // Bitrate: same as id 8, but the batch dialog is seeded from bitrateProgress. The
            // single-file dialog uses the scaler's bitrate at 5 and at 100 plus its current
            // bitrate as a string.
            case 9:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    MutableStateFlow state = vm.uiState;
                    if (vm.isBatchMode()) {
                        vm.showPercentDialog(PercentDialogTarget.STD_BITRATE, "Bitrate Percentage", (int) ((ProfileScreenUiState) state.getValue()).standardState.bitrateProgress);
                    } else {
                        ResolutionScaler estimator = vm.streamSettings.scaler;
                        BitrateDialogParams bitrateParams;
                        if (estimator == null) {
                            bitrateParams = null;
                        } else {
                            bitrateParams = new BitrateDialogParams(estimator.bitrateAt(5), estimator.bitrateAt(100), String.valueOf(estimator.getBitrate()));
                        }
                        if (bitrateParams != null) {
                            Object prev;
                            ProfileScreenUiState current;
                            do {
                                Object value;
                                prev = value = state.getValue();
                                current = (ProfileScreenUiState) value;
                            } while (!state.compareAndSet(prev,
                                    ProfileScreenUiState.copy(current, null, false, null, false, null, false, false, false, false, false,
                                    null, null, null, null, null, null, false, false, false, null, false, null,
                                    CustomDialogState.copy(current.dialogState, false, null, true, bitrateParams, false, false, null, false, null, false, null,
                                    8179), null, 50331647)));
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
            // Speed: records the option open, then copies uiState with true in the second
            // argument. Id 22 makes the same copy, with the same final argument, but passes false
            // there.
            case 10:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    vm.getClass();
                    ProfileAnalytics.trackOptionOpen("speed");
                    MutableStateFlow state = vm.uiState;
                    Object value;
                    while (!state.compareAndSet(value = state.getValue(),
                            ProfileScreenUiState.copy((ProfileScreenUiState) value, null, true, null, false, null, false, false, false, false, false,
                            null, null, null, null, null, null, false, false, false, null, false, null, null, null,
                            67108861))) {}
                    return kotlin.Unit.INSTANCE;
                }
            // Social media profile: calls onSocialMediaProfileChosen only when the gatekeeper
            // grants access. In both cases it updates the dialog state in uiState.
            case 11:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    if (vm.gatekeeper.canAccessCompressionProfile()) {
                        vm.onSocialMediaProfileChosen();
                    }
                    MutableStateFlow state = vm.uiState;
                    Object prev;
                    ProfileScreenUiState current;
                    do {
                        Object value;
                        prev = value = state.getValue();
                        current = (ProfileScreenUiState) value;
                    } while (!state.compareAndSet(prev,
                            ProfileScreenUiState.copy(current, null, false, null, false, null, false, false, false, false, false, null, null,
                            null, null, null, null, false, false, false, null, false, null,
                            CustomDialogState.copy(current.dialogState, false, null, false, null, true, false, null, false, null, false, null, 8175),
                            null, 50331647)));
                    return kotlin.Unit.INSTANCE;
                }
            case 12:
                ((ProfileScreenViewModel) presenter.delegate).onCategorySelected(ProfileCategory.STANDARD);
                break;
            case 13:
                ((ProfileScreenViewModel) presenter.delegate).onCategorySelected(ProfileCategory.STANDARD);
                break;
            // Ids 14, 17 and 18 pick the SMALL, MEDIUM and LARGE high-quality presets. Ids 16 and
            // 19 both call onProfileClick.
            case 14:
                ((ProfileScreenViewModel) presenter.delegate).onHighQualityPresetSelected(HighQualityPreset.SMALL);
                break;
            // Frame rate: records the option open and inverts isFrameRateDropdownExpanded in the
            // high-quality settings, so true becomes false and false becomes true. It then
            // publishes that state to uiState.
            case 15:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    vm.getClass();
                    ProfileAnalytics.trackOptionOpen("frame_rate");
                    CompressionSettings settings = vm.compressionProfile;
                    HighQualitySettingsState hqState = settings.uiState;
                    HighQualitySettingsState hq = HighQualitySettingsState.copy(hqState, null, false, null, null, null, null, null, false, 0.0F, false, null, null,
                            null, !hqState.isFrameRateDropdownExpanded, false, 24575);
                    // compressionProfile.uiState is replaced before the flow update. Once the loop
                    // succeeds, both hold the same HighQualitySettingsState object.
                    settings.uiState = hq;
                    MutableStateFlow state = vm.uiState;
                    Object prev;
                    ProfileScreenUiState current;
                    do {
                        Object value;
                        prev = value = state.getValue();
                        current = (ProfileScreenUiState) value;
                    } while (!state.compareAndSet(prev,
                            ProfileScreenUiState.copy(current, null, false, null, false, null, false, false, false, false, false, null, null,
                            null, null, hq, null, false, false, false, null, false, null, null, null, 67092479)));
                    return kotlin.Unit.INSTANCE;
                }
            case 16:
                ((ProfileScreenViewModel) presenter.delegate).onProfileClick();
                break;
            case 17:
                ((ProfileScreenViewModel) presenter.delegate).onHighQualityPresetSelected(HighQualityPreset.MEDIUM);
                break;
            case 18:
                ((ProfileScreenViewModel) presenter.delegate).onHighQualityPresetSelected(HighQualityPreset.LARGE);
                break;
            case 19:
                ((ProfileScreenViewModel) presenter.delegate).onProfileClick();
                break;
            // Custom resolution: the same two-step update as id 15, but it inverts
            // isResolutionDropdownExpanded instead.
            case 20:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    vm.getClass();
                    ProfileAnalytics.trackOptionOpen("custom_resolution");
                    CompressionSettings settings = vm.compressionProfile;
                    HighQualitySettingsState hqState = settings.uiState;
                    HighQualitySettingsState hq = HighQualitySettingsState.copy(hqState, null, false, null, null, null, null, null, !hqState.isResolutionDropdownExpanded, 0.0F, false, null, null,
                            null, false, false, 32639);
                    settings.uiState = hq;
                    MutableStateFlow state = vm.uiState;
                    Object prev;
                    ProfileScreenUiState current;
                    do {
                        Object value;
                        prev = value = state.getValue();
                        current = (ProfileScreenUiState) value;
                    } while (!state.compareAndSet(prev,
                            ProfileScreenUiState.copy(current, null, false, null, false, null, false, false, false, false, false, null, null,
                            null, null, hq, null, false, false, false, null, false, null, null, null, 67092479)));
                    return kotlin.Unit.INSTANCE;
                }
            // The same copy as id 7, with false in the sixth argument and no analytics call.
            case 21:
                {
                    MutableStateFlow state = ((ProfileScreenViewModel) presenter.delegate).uiState;
                    Object value;
                    while (!state.compareAndSet(value = state.getValue(),
                            ProfileScreenUiState.copy((ProfileScreenUiState) value, null, false, null, false, null, false, false, false, false, false,
                            null, null, null, null, null, null, false, false, false, null, false, null, null, null,
                            67108831))) {}
                    return kotlin.Unit.INSTANCE;
                }
            // The same copy as id 10, with false in the second argument and no analytics call.
            case 22:
                {
                    MutableStateFlow state = ((ProfileScreenViewModel) presenter.delegate).uiState;
                    Object value;
                    while (!state.compareAndSet(value = state.getValue(),
                            ProfileScreenUiState.copy((ProfileScreenUiState) value, null, false, null, false, null, false, false, false, false, false,
                            null, null, null, null, null, null, false, false, false, null, false, null, null, null,
                            67108861))) {}
                    return kotlin.Unit.INSTANCE;
                }
            // Format: records the option open, then copies uiState with true in the fourth
            // argument. Id 24 makes the same copy with false there.
            case 23:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    vm.getClass();
                    ProfileAnalytics.trackOptionOpen("format");
                    MutableStateFlow state = vm.uiState;
                    Object value;
                    while (!state.compareAndSet(value = state.getValue(),
                            ProfileScreenUiState.copy((ProfileScreenUiState) value, null, false, null, true, null, false, false, false, false, false,
                            null, null, null, null, null, null, false, false, false, null, false, null, null, null,
                            67108855))) {}
                    return kotlin.Unit.INSTANCE;
                }
            // The same copy as id 23, with false in the fourth argument and no analytics call.
            case 24:
                {
                    MutableStateFlow state = ((ProfileScreenViewModel) presenter.delegate).uiState;
                    Object value;
                    while (!state.compareAndSet(value = state.getValue(),
                            ProfileScreenUiState.copy((ProfileScreenUiState) value, null, false, null, false, null, false, false, false, false, false,
                            null, null, null, null, null, null, false, false, false, null, false, null, null, null,
                            67108855))) {}
                    return kotlin.Unit.INSTANCE;
                }
            // The same HighQualitySettingsState copy as id 15, with the same final argument. It
            // passes false where id 15 passes the inverted frame-rate flag, and logs no analytics.
            case 25:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    CompressionSettings settings = vm.compressionProfile;
                    HighQualitySettingsState hq = HighQualitySettingsState.copy(settings.uiState, null, false, null, null, null, null, null, false, 0.0F, false, null,
                            null, null, false, false, 24575);
                    settings.uiState = hq;
                    MutableStateFlow state = vm.uiState;
                    Object prev;
                    ProfileScreenUiState current;
                    do {
                        Object value;
                        prev = value = state.getValue();
                        current = (ProfileScreenUiState) value;
                    } while (!state.compareAndSet(prev,
                            ProfileScreenUiState.copy(current, null, false, null, false, null, false, false, false, false, false, null, null,
                            null, null, hq, null, false, false, false, null, false, null, null, null, 67092479)));
                    return kotlin.Unit.INSTANCE;
                }
            // The same copy as id 20, with the same final argument 32639. It passes false where id
            // 20 passes the inverted resolution flag.
            case 26:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    CompressionSettings settings = vm.compressionProfile;
                    HighQualitySettingsState hq = HighQualitySettingsState.copy(settings.uiState, null, false, null, null, null, null, null, false, 0.0F, false, null,
                            null, null, false, false, 32639);
                    settings.uiState = hq;
                    MutableStateFlow state = vm.uiState;
                    Object prev;
                    ProfileScreenUiState current;
                    do {
                        Object value;
                        prev = value = state.getValue();
                        current = (ProfileScreenUiState) value;
                    } while (!state.compareAndSet(prev,
                            ProfileScreenUiState.copy(current, null, false, null, false, null, false, false, false, false, false, null, null,
                            null, null, hq, null, false, false, false, null, false, null, null, null, 67092479)));
                    return kotlin.Unit.INSTANCE;
                }
            // Repeats id 26's high-quality update. In the same retry loop it also sets a flag and
            // fresh HqResolutionDialogParams in a copy of the current dialogState.
            case 27:
                {
                    ProfileScreenViewModel vm = (ProfileScreenViewModel) presenter.delegate;
                    CompressionSettings settings = vm.compressionProfile;
                    settings.getClass();
                    HqResolutionDialogParams hqResolutionParams = new HqResolutionDialogParams();
                    HighQualitySettingsState hq = HighQualitySettingsState.copy(settings.uiState, null, false, null, null, null, null, null, false, 0.0F, false, null,
                            null, null, false, false, 32639);
                    settings.uiState = hq;
                    MutableStateFlow state = vm.uiState;
                    Object prev;
                    ProfileScreenUiState current;
                    CustomDialogState customDialog;
                    do {
                        Object value;
                        prev = value = state.getValue();
                        current = (ProfileScreenUiState) value;
                        // customDialog is rebuilt inside the loop from each freshly read
                        // dialogState, whereas hq is built once before the loop.
                        customDialog = CustomDialogState.copy(current.dialogState, false, null, false, null, false, false, null, true, hqResolutionParams, false, null, 7807);
                    } while (!state.compareAndSet(prev,
                            ProfileScreenUiState.copy(current, null, false, null, false, null, false, false, false, false, false, null, null,
                            null, null, hq, null, false, false, false, null, false, null, customDialog, null, 50315263)));
                    return kotlin.Unit.INSTANCE;
                }
            // Id 28 turns HD off; any id outside 0 to 28 reaches the default and turns it on.
            case 28:
                ((ProfileScreenViewModel) presenter.delegate).onHdToggled(false);
                break;
            default:
                ((ProfileScreenViewModel) presenter.delegate).onHdToggled(true);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
