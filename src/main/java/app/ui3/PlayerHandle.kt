/*
 * Builds the settings screen in Compose from a SettingsViewModel keyed by the handle's key, plus
 * app-wide singletons for theme, language and sign-in. renderRoot lays out a scrolling column of
 * tappable rows and then up to four dialogs. Each dialog shows while its own flag is set: the
 * local dialog number for the language and theme pickers, and view-model flows for the sign-in,
 * no-internet and delete-account dialogs. Most rows hand taps to MainScreenActions modes over a
 * MediaScreenController, which raise those flags, and the dialogs lower them again. The signed-in
 * flag is held locally and re-read from AuthManager after each sign-in, log-out or deletion.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import app.coroutine.ActionCoroutine
import app.localization3.Config
import app.navigation.ScreenNavigator
import app.processing.ReviewAndAuthCoroutine
import app.profile.SettingsViewModel
import app.screens3.AboutScreen
import app.settings.MainScreenActions
import app.settings.LifecycleObserverEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import app.state.AuthFailure
import app.state.AuthManager
import app.theme.ThemeController
import app.ui.home.MediaScreenController
import apptheme.AppThemeState
import com.bumptech.glide.d_2
import com.valronia.video_compressor.R
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName
import com.valronia.video_compressor.noise_reducer_v3.data.enums.SettingOptions
import com.valronia.video_compressor.noise_reducer_v3.data.enums.Theme
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import kotlinx.coroutines.launch
import language.LanguageState
import prefs.AssistantPrefs
import tracking.ActivityTracker

/**
 * Draws the Compose screen of the given key; kind 6 is the settings screen: app language, app
 * theme, the assistant bubble and new-interface switches, the account (sign in, or log out when
 * signed in), delete account, rate us and About.
 */
class PlayerHandle(private val key: String, private val kind: Int) {

    /**
     * kind is not read here, so every handle draws the settings layout.
     */
    @Composable
    fun renderRoot() {
        val colors = ThemeController.colorSchemeState.value
        val scope = rememberCoroutineScope()
        // systemDark is true only when the uiMode bits masked by 0x30 equal 32 exactly. The value
        // feeds only the theme picker at the end.
        val systemDark = (LocalConfiguration.current.uiMode and 0x30) == 32
        // 0 means no picker is open; otherwise it holds DIALOG_LANGUAGE or DIALOG_THEME. It
        // survives recomposition but is lost when the composition leaves.
        var dialog by remember { mutableStateOf(0) }
        // The factory runs only when the owner's store has no SettingsViewModel yet, so key is
        // read once and later recompositions get the same instance.
        val settings: SettingsViewModel = viewModel { SettingsViewModel(key) }
        // The resume effects (LifecycleObserverEffect): each return to the app's screen reads the switches (mode 1) and the account card (mode 0) again.
        val lifecycleOwner = LocalActivity.current as ComponentActivity
        // Remembered per view model, so both effects and the new-interface and sign-in actions
        // share one controller instead of a new one on each recomposition.
        val resumeHost = remember(settings) { MediaScreenController(settings) }
        // Keyed on owner and host, so the observer is removed and added again only when one of
        // them changes, not on every recomposition.
        DisposableEffect(lifecycleOwner, resumeHost) { LifecycleObserverEffect(lifecycleOwner, resumeHost, 1).invoke(this) as DisposableEffectResult }
        DisposableEffect(lifecycleOwner, resumeHost) { LifecycleObserverEffect(lifecycleOwner, resumeHost, 0).invoke(this) as DisposableEffectResult }
        var signInFailed by remember { mutableStateOf(false) }
        // Seeded once from the stored email, and nothing refreshes it on its own. That is why each
        // sign-in, log-out and deletion path below reads the email again.
        var signedIn by remember { mutableStateOf(!AuthManager.userEmail.isNullOrEmpty()) }
        // signInFailed stays true after a failed attempt until a later attempt returns something
        // other than AuthFailure, so the account row keeps showing the failure until then.
        val message = if (signInFailed) stringResource(R.string.google_sign_in_failed) else null
        Column(
            Modifier.fillMaxSize().background(colors.background).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(stringResource(R.string.settings), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = colors.onBackground)
            // The tap only sets dialog; the picker itself is drawn by the when after the dialogs.
            Row(stringResource(R.string.app_language), LanguageState.currentLanguage.value.itemName) { dialog = DIALOG_LANGUAGE }
            Row(stringResource(R.string.app_theme), themeName(ThemeController.themeState.value)) { dialog = DIALOG_THEME }
            BubbleRows(settings)
            // The compression settings' new interface, offered under the config's variant 1 (the
            // settings summary's "new interface"): a tap runs MainScreenActions mode 3.
            if (settings.isNewProfileVariant) {
                val newInterfaceOn by settings.newProfileEnabled.collectAsState()
                Row(stringResource(R.string.settings_new_interface), onOff(newInterfaceOn)) { MainScreenActions(resumeHost, 3).invoke() }
            }
            // One account row: Log Out for a signed-in user, else Log In or Sign up.
            val account = stringResource(if (signedIn) R.string.log_out else R.string.log_in_or_sign_up)
            // When signed in, the row's second line is the email. When signed out, it is the
            // failure message or nothing, because Row hides a null or empty value.
            Row(account, if (signedIn) AuthManager.userEmail else message) {
                if (signedIn) {
                    // The coroutine belongs to this composition, so leaving the screen mid
                    // sign-out cancels it before signedIn is updated.
                    scope.launch {
                        // Signs out of the sign-in manager and clears the stored session.
                        ReviewAndAuthCoroutine(2, null, 1).invoke(this)
                        // Read back instead of set to false, so a sign-out that leaves an email
                        // stored keeps the row as Log Out.
                        signedIn = !AuthManager.userEmail.isNullOrEmpty()
                    }
                } else {
                    // The code's sign-in CTA (MainScreenActions mode 2): online it raises the
                    // sign-in dialog's flag, offline the no-internet notice.
                    MainScreenActions(resumeHost, 2).invoke()
                }
            }
            // Delete account, for an account the session holds (signed in, or a guest of the
            // server): raises the view model's confirmation flag.
            val card by settings.state.collectAsState()
            // card comes from the view model's state flow, so this row appears or vanishes as soon
            // as that state changes.
            if (card.isSignedIn || card.isGuest) {
                Row(Config.localization.deleteAccount, null) { settings.handleSettingOption(SettingOptions.DELETE_ACCOUNT) }
            }
            // Rate us: the code's rating request (the rating dialog).
            Row(stringResource(R.string.rate_us), null) {
                // With no current activity, the tap does nothing.
                ScreenNavigator.getCurrentActivity()?.let { AssistantPrefs.requestRating(it as FragmentActivity, null) }
            }
            // About opens the About screen on the screens' navigator (back returns here).
            Row(stringResource(R.string.about), null) { ActivityTracker.host?.push(AboutScreen()) }
        }
        // The sign-in dialog follows offlineDialogState, while the no-internet notice below
        // follows signInDialogHandler.shown.
        val signInDialog by settings.offlineDialogState.collectAsState()
        if (signInDialog) {
            // Closing the sign-in dialog (mode 1) lowers its flag and reads the account card again.
            val close = { MainScreenActions(resumeHost, 1).invoke() }
            AlertDialog(
                onDismissRequest = { close() },
                title = { Text(stringResource(R.string.log_in_or_sign_up)) },
                confirmButton = {
                    TextButton(onClick = {
                        scope.launch {
                            // The sign-in manager hands back its account chooser's result; without an
                            // account the attempt fails and the screen says so.
                            val result = AuthManager.signIn(AuthManager.googleSignInManager?.signInIntent)
                            // The outcome is recorded before the dialog closes. The failure flag
                            // follows the result type, not the email, so both flags can change in
                            // one attempt.
                            signedIn = !AuthManager.userEmail.isNullOrEmpty()
                            signInFailed = result is AuthFailure
                            close()
                        }
                    }) { Text(stringResource(R.string.continue_with_google)) }
                },
                dismissButton = { TextButton(onClick = { close() }) { Text(stringResource(android.R.string.cancel)) } }
            )
        }
        val offline by settings.signInDialogHandler.shown.collectAsState()
        if (offline) {
            // Lowers the flag directly on the view model's state without a MainScreenActions call,
            // so the account card is not read again.
            val dismiss = { settings.signInDialogHandler.shown.value = false }
            AlertDialog(
                onDismissRequest = dismiss,
                text = { Text(stringResource(R.string.no_internet_connection)) },
                confirmButton = { TextButton(onClick = dismiss) { Text(stringResource(android.R.string.ok)) } }
            )
        }
        val deleteAccount by settings.deleteAccountState.collectAsState()
        if (deleteAccount) {
            // These texts come from Config.localization, not from string resources, and the delete
            // row's title does too.
            val texts = Config.localization
            AlertDialog(
                onDismissRequest = { settings.deleteAccountState.value = false },
                title = { Text(texts.deleteAccount) },
                text = { Text(texts.areYouSureYouWant + "\n\n" + texts.yourDataCannotBeRestored + " " + texts.youWillLoseAccessTo) },
                confirmButton = {
                    TextButton(onClick = {
                        settings.deleteAccountState.value = false
                        // The code's deletion (ActionCoroutine kind 0): the account is deleted on the
                        // server and the session signed out; only then the account card is read again.
                        scope.launch {
                            ActionCoroutine({
                                // Runs after the deletion. Reloading the profile updates card,
                                // which hides the delete row once the session is neither signed in
                                // nor a guest.
                                signedIn = !AuthManager.userEmail.isNullOrEmpty()
                                settings.loadProfile()
                            }, 0).run()
                        }
                    }) { Text(texts.delete) }
                },
                dismissButton = { TextButton(onClick = { settings.deleteAccountState.value = false }) { Text(texts.cancel) } }
            )
        }
        // Any other value, including 0, draws no picker.
        when (dialog) {
            // The labels and the pick both index values() in declaration order, so the option
            // shown at position i is values()[i].
            DIALOG_LANGUAGE -> Choice(stringResource(R.string.app_language), LanguagesName.values().map { it.itemName }, { dialog = 0 }) { index ->
                val language = LanguagesName.values()[index]
                // Saved as the lower-cased code the app start reads back; applying it switches
                // the app's locale, so the screens are drawn again in that language.
                d_2.z?.putString("app_language", language.code.lowercase())?.apply()
                LanguageState.applyLanguage(language)
            }
            DIALOG_THEME -> Choice(stringResource(R.string.app_theme), Theme.values().map { themeName(it) }, { dialog = 0 }) { index ->
                ThemeController.setTheme(Theme.values()[index], systemDark)
                AppThemeState.applyDarkMode(systemDark)
            }
        }
    }

    /**
     * The assistant bubble's switches, shown as the settings summary (app.profile.Callback) lists
     * them: the in-app bubble when the config enables the assistant and the bubble, display over
     * other apps when it also enables the system chat head. A tap runs the row's MainScreenActions.
     */
    @Composable
    private fun BubbleRows(settings: SettingsViewModel) {
        // Both config checks must pass or no bubble row is drawn. The config is read again on each
        // composition, so the rows follow its current values.
        val config = RemoteConfig.getInstance()
        if (!config.isAssistantEnabled() || !config.isBubbleEnabled()) return
        // A second controller, separate from renderRoot's resumeHost, although both wrap the same
        // view model.
        val controller = remember(settings) { MediaScreenController(settings) }
        val bubbleOn by settings.batteryOptimized.collectAsState()
        val overlayOn by settings.overlayPermission.collectAsState()
        Row(stringResource(R.string.settings_in_app_bubble), onOff(bubbleOn)) { MainScreenActions(controller, 4).invoke() }
        // A missing config object or key reads as false, which hides the display-over-apps row.
        if (config.config?.getBoolean("ai_chat_bubble_system_enabled") == true) {
            Row(stringResource(R.string.settings_display_over_apps), onOff(overlayOn)) { MainScreenActions(controller, 0).invoke() }
        }
    }

    @Composable
    private fun onOff(on: Boolean): String = stringResource(if (on) R.string.settings_switch_on else R.string.settings_switch_off)

    @Composable
    private fun themeName(theme: Theme): String = when (theme) {
        Theme.AUTO -> stringResource(R.string.theme_auto)
        Theme.LIGHT -> stringResource(R.string.theme_light)
        Theme.DARK -> stringResource(R.string.theme_dark)
    }

    @Composable
    private fun Row(title: String, value: String?, onClick: () -> Unit) {
        val colors = ThemeController.colorSchemeState.value
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                .background(colors.onBackground.copy(alpha = 0.08f)).clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Text(title, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = colors.onBackground)
            // A null or empty value leaves a one-line row showing only the title.
            if (!value.isNullOrEmpty()) {
                Text(value, fontSize = 13.sp, color = colors.onBackground.copy(alpha = 0.7f))
            }
        }
    }

    @Composable
    private fun Choice(title: String, options: List<String>, onDismiss: () -> Unit, onPick: (Int) -> Unit) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(title) },
            text = {
                Column {
                    options.forEachIndexed { index, option ->
                        Text(
                            option,
                            Modifier.fillMaxWidth().clickable {
                                // onDismiss runs first, so dialog is back at 0 before onPick
                                // applies a language or theme that may recompose the screen.
                                onDismiss()
                                onPick(index)
                            }.padding(vertical = 12.dp),
                            color = Color.Unspecified
                        )
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } }
        )
    }

    /**
     * These are the values of the dialog state; 0 is kept for no picker.
     */
    private companion object {
        const val DIALOG_LANGUAGE = 1
        const val DIALOG_THEME = 2
    }
}
