/*
 * Runs one of five settings actions, chosen by mode, on the SettingsViewModel held in host.owner.
 * The actions are: switch the overlay bubble, clear the offline dialog and reload the profile,
 * start sign-in, switch between the old and new profile screens, or switch the in-app bubble.
 * Actions that need an Activity return Unit at once when none is available.
 */
package app.settings

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.analytics.AnalyticsEventTask
import app.bubble.ChatHeadManager
import app.dialogs.DialogClickHandler
import app.navigation.ScreenNavigator
import app.permission.dialogs.OverlayPermissionListener
import prefs.AssistantPrefs
import app.processing.status.NavigationTracker
import app.profile.SettingsViewModel
import app.ui.home.MediaScreenController
import app.util.FormatUtils
import controller.CompressionController
import com.valronia.video_compressor.noise_reducer_v3.core.utils.ABTestConfig.Variant
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale
import androidx.appcompat.view.ContextThemeWrapper

class MainScreenActions(
	private val host: MediaScreenController,
	private val mode: Int
) : () -> Any? {
	override operator fun invoke(): Any? {
		when (mode) {
			0 -> {
				val viewModel = host.owner as SettingsViewModel
				val currentActivity = ScreenNavigator.getCurrentActivity()
				// If there is no current activity, the active one is used. If there is neither,
				// nothing happens.
				val activeActivity = currentActivity ?: ScreenNavigator.getActiveActivity() ?: return Unit
				// An overlay that is already on is switched off. Otherwise it is switched on only
				// if the system already grants draw-over permission.
				if (viewModel.overlayPermissionFlow.value) {
					NavigationTracker.logPhrase("turned display over other apps off")
					ChatHeadManager.setOverlayPermissionEnabled(activeActivity, false)
					viewModel.refreshOverlayPermission()
				} else if (Settings.canDrawOverlays(activeActivity)) {
					NavigationTracker.logPhrase("turned display over other apps on")
					ChatHeadManager.setOverlayPermissionEnabled(activeActivity, true)
					viewModel.refreshOverlayPermission()
				} else if (currentActivity != null) {
					showBubbleTurnOnInfoDialog(currentActivity, viewModel)
				}
				return Unit
			}

			1 -> {
				(host.owner as SettingsViewModel).apply {
					offlineDialogFlow.value = false
					loadProfile()
				}
				return Unit
			}

			2 -> {
				(host.owner as SettingsViewModel).onSignInClicked()
				return Unit
			}

			3 -> {
				val viewModel = host.owner as SettingsViewModel
				// The variant is NEW only when profile_screen_ab_variant equals 1. The default of
				// 0, or any other value, gives PREVIOUS.
				val newScreenVariant = if (RemoteConfig.getInstance()
						.getLong(0L, "profile_screen_ab_variant") == 1L
				) Variant.NEW else Variant.PREVIOUS
				val isNewVariantApplicable = newScreenVariant == Variant.NEW
				// Under NEW with the stored flag false, the result is false. Under NEW with the
				// flag true, or under PREVIOUS, the result is true. Storing the negation makes
				// repeated taps alternate under NEW.
				val newProfileEnabled = !(isNewVariantApplicable && !AssistantPrefs.getBoolean(
					"profile_screen_disabled_by_user"
				))
				NavigationTracker.logPhrase("switched to the " + (if (newProfileEnabled) "new" else "old") + " compression settings screen")
				AssistantPrefs.putBoolean("profile_screen_disabled_by_user", !newProfileEnabled)
				viewModel.newProfileEnabledFlow.value = newProfileEnabled
				val activeActivity = ScreenNavigator.getCurrentActivity()
				if (activeActivity != null) {
					val bundle = Bundle()
					bundle.putString(
						"variant",
						(if (RemoteConfig.getInstance().getLong(0L, "profile_screen_ab_variant") == 1L
						) Variant.NEW else Variant.PREVIOUS).name.lowercase(Locale.ROOT)
					)
					bundle.putBoolean("use_new_profile_screen", newProfileEnabled)
					// The analytics event is sent on a new thread, and only when a current
					// activity exists.
					Thread(
						AnalyticsEventTask(
							activeActivity,
							"profile_screen_toggle",
							bundle
						)
					).start()
				}
				return Unit
			}

			else -> {
				val settingsViewModel = host.owner as SettingsViewModel
				val currentActivity = ScreenNavigator.getCurrentActivity() ?: ScreenNavigator.getActiveActivity() ?: return Unit
				// The new bubble state is the opposite of batteryOptimizedFlow, so the flow's
				// current value decides which way the toggle goes.
				val enableBubble = !settingsViewModel.batteryOptimizedFlow.value
				NavigationTracker.logPhrase("turned the in-app assistant bubble " + (if (enableBubble) "on" else "off"))
				ChatHeadManager.setInAppBubbleEnabled(currentActivity, enableBubble)
				settingsViewModel.refreshBatteryStatus()
				return Unit
			}
		}
	}

	/**
	 * Builds a dialog with a title and an HTML message. It can be cancelled, including by touching
	 * outside it. All of its buttons report to one CompressionController built from the activity
	 * and view model.
	 */
	private fun showBubbleTurnOnInfoDialog(activity: Activity, viewModel: SettingsViewModel) {
		val title = activity.getString(2131952124)
		val message = activity.getString(2131952123)
		val listener = CompressionController(activity, viewModel)
		// Wrap the context so the dialog follows the app-wide night mode when it differs from the activity's
		val nightFlag = when (AppCompatDelegate.getDefaultNightMode()) {
			// AppCompat night modes 1 (no) and 2 (yes) map to UI_MODE_NIGHT_NO (16) and
			// UI_MODE_NIGHT_YES (32). Follow-system and the other modes keep the activity as it
			// is.
			1 -> 16
			2 -> 32
			else -> null
		}
		val wrapper: ContextWrapper = if (nightFlag == null) {
			activity
		} else {
			val configuration = activity.resources.configuration
			if ((configuration.uiMode and 0x30) != nightFlag) {
				val themeWrapper = ContextThemeWrapper(activity, 2132017525)
				val overrideConfiguration = Configuration(configuration)
				// Only the night bits are replaced. For example, uiMode 0x11 with flag 32 becomes
				// 0x21, and the type bits are kept.
				overrideConfiguration.uiMode = nightFlag or (configuration.uiMode and 0x30.inv())
				themeWrapper.applyOverrideConfiguration(overrideConfiguration)
				themeWrapper
			} else {
				activity
			}
		}
		val view = LayoutInflater.from(wrapper).inflate(2131558490, null, false)
		val builder = AlertDialog.Builder(wrapper, 2132017525)
		view.findViewById<TextView>(2131362996)?.text = title
		view.findViewById<TextView>(2131362953)?.text = Html.fromHtml(message, 0)
		builder.setView(view)
		builder.setCancelable(true)
		val dialog = builder.create()
		dialog.setCanceledOnTouchOutside(true)
		// A tap on the root view goes to DialogClickHandler mode 1. The two buttons use
		// OverlayPermissionListener modes 0 and 1.
		view.setOnClickListener(DialogClickHandler(dialog, 1))
		view.findViewById<View>(2131362473)?.setOnClickListener(OverlayPermissionListener(listener, dialog, 0))
		view.findViewById<View>(2131362474)?.setOnClickListener(OverlayPermissionListener(listener, dialog, 1))
		// If FormatUtils.isValid rejects the activity, the dialog is built but never shown.
		if (FormatUtils.isValid(activity)) {
			dialog.show()
		}
	}
}
