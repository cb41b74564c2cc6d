/*
 * Holds the Settings screen's state in MutableStateFlows, each exposed through a read-only view or
 * an alias to the same object. Construction registers a callback in NavigationTracker.sessionMap
 * under "Settings" and starts the profile load. It also observes the user type, recomputes the
 * profile A/B flag, reads battery and overlay status, and starts two collectors on ChatHeadManager
 * flows. onCleared removes the "Settings" entry, and cancelling viewModelScope stops those
 * collectors. The UI calls handleSettingOption and onSignInClicked, which raise dialog flags or
 * start actions; the UI must reset the flags itself.
 */
package app.profile

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.provider.Settings

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.database.FirebaseDatabase
import com.valronia.video_compressor.constants.AdConstants2
import com.valronia.video_compressor.noise_reducer_v3.data.enums.SettingOptions
import com.valronia.video_compressor.remoteConfig.RemoteConfig

import account.RouteData
import app.bubble.ChatHeadManager
import app.compose.lambdas.ComposeContent
import app.config2.BalanceHolder
import app.purchase.ObserverAdapter
import app.navigation.ScreenNavigator
import app.overlay.NoInternetNotice
import app.processing.status.NavigationTracker
import app.progress.FileDurationFixCallback
import app.state.AuthManager
import app.ui.state.ProcessingLogger
import auth.AuthViewModel
import compression.CompressionController
import dialog.DialogManager
import handlers.ValueHandler
import prefs.AssistantPrefs
import settings.SettingsUiState
import tasks.UserProfileData

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel backing the Settings / Profile screen.
 */
class SettingsViewModel(
    val screenKey: String,
) : ViewModel() {

    /**
     * Every flag in the initial state is false, null or "" by position; _state is writable, and
     * state is its read-only view.
     */
    val _state = MutableStateFlow(
        SettingsUiState(false, false, false, false, false, null, false, "", null, false, false, false, null, null, false),
    )
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    val profileHolder: ProcessingLogger =
        ProcessingLogger(17)

    // ── Language dialog flag
    private val languageDialogFlow = MutableStateFlow(false)
    /**
     * This is the same MutableStateFlow object, not a read-only view, so the UI can clear the flag
     * after closing the dialog.
     */
    val languageDialogState = languageDialogFlow

    val sessionHelper: ComposeContent =
        ComposeContent(
            networkCallback = FileDurationFixCallback(this),
        )

    /**
     * Seeded once from AuthManager.emailReady at construction, and no code here updates it
     * afterwards.
     */
    val uiStateFlow =
        MutableStateFlow(AuthManager.emailReady)
    val uiState = uiStateFlow

    /**
     * This is BalanceHolder's shared object, and init also observes it against the current
     * activity.
     */
    val userTypeState =
        BalanceHolder.userTypeState

    // ── Dialog flag raised by onSignInClicked() when a network is available
    val offlineDialogFlow = MutableStateFlow(false)
    /**
     * This aliases the same flow, so writes through either name are seen by both.
     */
    val offlineDialogState = offlineDialogFlow

    // ── Delete-account confirmation dialog flag
    private val deleteAccountFlow = MutableStateFlow(false)
    val deleteAccountState = deleteAccountFlow

    /**
     * signInHolder wraps a DialogManager bound to this ViewModel.
     */
    val signInHolder: ProcessingLogger =
        ProcessingLogger(DialogManager(this))
    val signInDialogHandler: NoInternetNotice = NoInternetNotice()

    private val featureFlagFlow = MutableStateFlow(false)
    val featureFlag = featureFlagFlow

    // ── Profile screen A/B flag: variant 1 selects the new screen,
    //    unless the user has turned it off.
    val newProfileEnabledFlow = MutableStateFlow(
        RemoteConfig.getInstance().getLong(
            0L,
            "profile_screen_ab_variant",
        ) == 1L
            && !AssistantPrefs.getBoolean("profile_screen_disabled_by_user"),
    )
    /**
     * Read-only view of the A/B flag. For example, variant 1 with no user opt-out gives true,
     * while variant 0 or 2 gives false whatever the preference says.
     */
    val newProfileEnabled: StateFlow<Boolean> = newProfileEnabledFlow

    /** True when the remote config assigned variant 1, ignoring the user's opt-out. */
    val isNewProfileVariant: Boolean =
        RemoteConfig.getInstance().getLong(
            0L,
            "profile_screen_ab_variant",
        ) == 1L

    // ── Battery status
    val batteryOptimizedFlow = MutableStateFlow(false)
    val batteryOptimized: StateFlow<Boolean> = batteryOptimizedFlow

    // ── Overlay / draw-over-other-apps permission state
    val overlayPermissionFlow = MutableStateFlow(false)
    val overlayPermission: StateFlow<Boolean> = overlayPermissionFlow

    /**
     * The order matters: the callback is registered and the load started first, then current
     * values are read, and only then do the collectors begin updating them.
     */
    init {
        try {
            FirebaseDatabase.getInstance()
                .getReference("android/VideoCompressor/production/Review")
        } catch (e: Exception) {
        }

        // A second instance overwrites this entry, and onCleared of any instance removes the entry
        // under the same key.
        NavigationTracker.sessionMap["Settings"] = Callback(this, 1)

        // The load runs in a coroutine, so the profile fields fill in after construction returns.
        loadProfile()

        // The observer is registered only if an activity is current and is bound to that
        // activity's lifecycle; the cast throws if the activity is not a LifecycleOwner.
        ScreenNavigator.getCurrentActivity()?.let {
            BalanceHolder.userTypeState.observe(it as LifecycleOwner, ObserverAdapter(3, ValueHandler(this, 20)))
        }

        // ── Re-read the A/B flag from the current remote config.
        newProfileEnabledFlow.value = RemoteConfig.getInstance().getLong(
            0L,
            "profile_screen_ab_variant",
        ) == 1L
            && !AssistantPrefs.getBoolean("profile_screen_disabled_by_user")

        // These direct reads give the flows values even if the ChatHeadManager flows never emit.
        refreshBatteryStatus()
        refreshOverlayPermission()

        // Re-read the battery status on every event from the bubble service.
        viewModelScope.launch {
            // collect suspends until viewModelScope is cancelled in onCleared, and each emission
            // triggers a fresh battery read.
            ChatHeadManager.inAppBubbleEnabled.collect(ProfileFlowCollector(this@SettingsViewModel, 0))
        }
        // Mirror the overlay events into the overlay permission state.
        viewModelScope.launch {
            // The emitted value is stored as it is, without the Settings.canDrawOverlays check
            // that refreshOverlayPermission applies.
            ChatHeadManager.overlayEnabled.collect(ProfileFlowCollector(this@SettingsViewModel, 1))
        }

        ScreenNavigator.logOpenScreen(screenKey)
    }

    override fun onCleared() {
        // Removes the entry by key alone, whichever instance registered it.
        NavigationTracker.sessionMap.remove("Settings")
    }

    // region profile / subscription card
    fun loadProfile() {
        // The UserProfileData instance is passed as the coroutine body.
        viewModelScope.launch(block = UserProfileData(this, null, 22))
    }

    // endregion

    // region overlay permission
    /** Refresh live overlay-permission status. */
    fun refreshOverlayPermission() {
        // With no active activity the method returns early, and the previous value stays.
        val activity = ScreenNavigator.getActiveActivity() ?: return
        val prefEnabled = ChatHeadManager.isOverlayPrefEnabled(activity)
        // Permission counts as granted only when both the preference and the system permission
        // hold. For example, if the preference is true but the permission was revoked, the result
        // is false and the preference is switched off.
        val overlayGranted =
            prefEnabled && Settings.canDrawOverlays(activity)
        // Self-heal: if the pref is ON but the system permission was revoked,
        // sync the pref so the user isn't shown a misleadingly "enabled" switch.
        if (prefEnabled && !overlayGranted) {
            ChatHeadManager.setOverlayPermissionEnabled(activity, false)
        }
        overlayPermissionFlow.value = overlayGranted
    }

    // endregion

    // region battery status
    /** Re-read the battery status from the bubble settings. */
    fun refreshBatteryStatus() {
        // With no activity the method returns and the old value stays; otherwise it stores
        // ChatHeadManager.isChatHeadUserEnabled.
        val activity = ScreenNavigator.getActiveActivity() ?: return
        batteryOptimizedFlow.value = ChatHeadManager.isChatHeadUserEnabled(activity)
    }
    // endregion

    // region in-app setting click handler
    fun handleSettingOption(option: SettingOptions) {
        // Options not listed fall through to the empty else and do nothing.
        when (option) {
            SettingOptions.APP_LANGUAGE -> languageDialogFlow.value = true
            SettingOptions.BACKGROUND_PROCESSING -> {
                NavigationTracker.logPhrase("opened the background-processing helper")
                // With no current activity nothing starts; otherwise the helper starts with
                // entryPoint 1 and leaves the activity open.
                ScreenNavigator.getCurrentActivity()?.let { activity ->
                    CompressionController(
                        entryPoint = 1,
                        activity = activity,
                        IsFinishingActivity = false,
                    ).start()
                }
            }
            SettingOptions.RATE_US -> {
                ScreenNavigator.getCurrentActivity()?.let { activity ->
                    try {
                        // Any exception, including a failed FragmentActivity cast, is swallowed,
                        // so the rating request is skipped without notice.
                        AssistantPrefs.requestRating(activity as FragmentActivity, null)
                    } catch (ignored: Exception) {
                    }
                }
            }
            SettingOptions.DELETE_ACCOUNT -> deleteAccountFlow.value = true
            SettingOptions.LOGOUT -> {
                NavigationTracker.logPhrase("logged out")
                // The cast throws if iconPainter is not an AuthViewModel. The logout coroutine
                // runs in that ViewModel's scope, not in this one's.
                val authViewModel = profileHolder.iconPainter as AuthViewModel
                authViewModel.viewModelScope.launch(block = RouteData(Callback(this, 0), null, 3))
            }
            else -> {}
        }
    }
    // endregion

    // region sign-in trigger (Sign-in / Sign-up CTA)
    /** Raises the sign-in dialog flag when Wi-Fi or cellular is available,
     *  otherwise hands off to [signInDialogHandler]. */
    fun onSignInClicked() {
        // The event is logged before connectivity is checked, so it is recorded on both outcomes.
        NavigationTracker.logPhrase("opened the sign-in dialog")
        val activity = ScreenNavigator.getActiveActivity()
        // A missing activity counts as not connected.
        val connected: Boolean = if (activity != null) {
            try {
                val connectivityService =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // If there is no active network, capabilities are null and both transport checks
                // fail.
                val activeNetwork: Network? = connectivityService.activeNetwork
                val capabilities: NetworkCapabilities? =
                    activeNetwork?.let { connectivityService.getNetworkCapabilities(it) }
                when {
                    // Only Wi-Fi and cellular count as connected, so a network with just an
                    // Ethernet transport gives false.
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> true
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> true
                    else -> false
                }
            } catch (e: Exception) {
                // Any failure while querying the connectivity service is treated as not connected.
                false
            }
        } else false
        // A connected device raises offlineDialogFlow, and the UI must clear it; otherwise
        // signInDialogHandler.markAsSeen() is called.
        if (connected) offlineDialogFlow.value = true
        else signInDialogHandler.markAsSeen()
    }
    // endregion
}
