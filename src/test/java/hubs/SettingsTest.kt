/*
 * Drives the settings screen of MainActivity under Robolectric, opening it from the home's
 * Settings tile. Each test checks the shown texts and the state an action writes: shared
 * preferences, AuthManager fields, AppCompatDelegate modes and switches driven by remote config.
 * openSettings is the common start, and current is read after any change that draws the screens
 * again, because the old activity reference may no longer show them. Tests that change shared
 * singletons, such as AuthManager, FirebaseRemoteConfig defaults or the overlay permission, put
 * them back in finally blocks so later tests do not inherit them.
 */
package hubs

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatDelegate
import app.bubble.ChatHeadManager
import app.homescreen.HomeScreenViewModel
import cafe.adriel.voyager.core.lifecycle.ScreenLifecycleStore
import app.navigation.ScreenNavigator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import app.state.AuthManager
import app.theme.AppColorSchemes
import app.theme.ThemeController
import apptheme.AppThemeState
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName
import language.LanguageState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.valronia.video_compressor.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import server.denoise.DenoiseServer
import testsupport.HomeLauncher
import testsupport.Ui
import ui.settings.SettingsScreenKey

/** The settings screen, opened from the home's Settings tile. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * APP_DATA is the preferences file the language and theme tests read the saved choices from.
     */
    private fun appData() = RuntimeEnvironment.getApplication().getSharedPreferences("APP_DATA", Context.MODE_PRIVATE)

    /** The launcher start as the system does it, then Settings. */
    private fun openSettings(): MainActivity {
        val home = HomeLauncher.launch()
        assertTrue(Ui.click(home, "Settings"))
        Ui.idle()
        // Seeing App Language confirms that the settings screen, not the home, is shown before a
        // test goes on.
        assertTrue(Ui.texts(home).toString(), "App Language" in Ui.texts(home))
        return home
    }

    /** The activity drawing the screens now (a locale or night-mode switch draws them again). */
    private fun current(): Activity {
        Ui.idle()
        // The !! fails the test at once if no activity is registered as current.
        return ScreenNavigator.getCurrentActivity()!!
    }

    @Test
    fun languageSwitchSavesItAndTheTextsChange() {
        val home = openSettings()
        Ui.click(home, "App Language")
        Ui.idle()
        // After Español is clicked, the checks cover the language state, the saved tag, the app
        // locale and the texts of the redrawn activity.
        assertTrue(Ui.click(home, "Español"))

        assertEquals(LanguagesName.SPANISH, LanguageState.currentLanguage.value)
        assertEquals("es", appData().getString("app_language", null))
        // Checking getApplicationLocales shows that the locale is applied to the app and not only
        // saved.
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        val texts = Ui.texts(current())
        assertTrue(texts.toString(), "Idioma de la Aplicación" in texts && "Ajustes" in texts)
    }

    @Test
    fun themeSwitchSavesItAndRepaints() {
        val home = openSettings()
        Ui.click(home, "App Theme")
        Ui.idle()
        assertTrue(Ui.click(home, "Dark"))
        Ui.idle()

        // Choosing Dark must store dark, set AppThemeState, swap the color scheme and force night
        // mode on.
        assertEquals("dark", appData().getString("app_theme", null))
        assertTrue(AppThemeState.isDark.value)
        assertEquals(AppColorSchemes.dark, ThemeController.colorSchemeState.value)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(Ui.texts(current()).toString(), "Dark" in Ui.texts(current()))
    }

    @Test
    fun darkChosenAfterAutoOnADarkSystemForcesDarkMode() {
        // With the system in night mode, Auto alone would already look dark, so the last Dark must
        // still force MODE_NIGHT_YES.
        RuntimeEnvironment.setQualifiers("+night")
        openSettings()
        for (theme in listOf("Dark", "Auto", "Dark")) {
            // current is read again on each pass because each theme change can draw the screens in
            // a new activity.
            Ui.click(current(), "App Theme")
            Ui.idle()
            assertTrue(Ui.click(current(), theme))
        }
        Ui.idle()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun signInWithoutAnAccountFailsAndLogOutEndsASignedInSession() {
        val home = openSettings()
        // Offline, the sign-in CTA only shows the no-internet notice.
        val network = home.getSystemService(ConnectivityManager::class.java)!!
        // The original capabilities are kept so they can be put back after the offline check, and
        // empty capabilities make the active network look unconnected.
        val online = network.getNetworkCapabilities(network.activeNetwork)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance())
        assertTrue(Ui.click(home, "Log In or Sign up"))
        Ui.idle()
        // The notice must show without the Google option, so no sign-in sheet opens while offline.
        assertTrue(Ui.texts(home).toString(), "No internet connection" in Ui.texts(home) && "Continue with Google" !in Ui.texts(home))
        assertTrue(Ui.click(home, "OK"))
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)

        assertTrue(Ui.click(home, "Log In or Sign up"))
        Ui.idle()
        assertTrue(Ui.click(home, "Continue with Google"))
        // A fixed wait of 1,500 ms gives the sign-in attempt time before the test polls for its
        // failure text.
        Ui.waitFor(1500)
        Ui.waitUntil { "Google sign-in failed" in Ui.texts(home) }
        assertTrue(Ui.texts(home).toString(), "Google sign-in failed" in Ui.texts(home))
        // Once the sign-in has failed, neither Log Out nor the Google button may remain, so the
        // sheet has closed and no session was made.
        assertFalse("Log Out" in Ui.texts(home) || "Continue with Google" in Ui.texts(home))

        // A session signed in before (as the server's profile sets it) offers Log Out, which ends it.
        try {
            AuthManager.initialized = true
            AuthManager.userEmail = "user@example.com"
            // Back returns to the home, and reopening Settings makes the screen read the signed-in
            // state set just above.
            home.onBackPressedDispatcher.onBackPressed()
            Ui.idle()
            assertTrue(Ui.click(home, "Settings"))
            Ui.idle()
            assertTrue(Ui.click(home, "Log Out"))
            Ui.waitUntil { "Log In or Sign up" in Ui.texts(home) }
            // Log Out leaves userEmail as an empty string, not null.
            assertEquals("", AuthManager.userEmail)
            assertTrue(Ui.texts(home).toString(), "Log In or Sign up" in Ui.texts(home))
        } finally {
            // A failure above leaves no session for the tests after it.
            AuthManager.userEmail = null
            AuthManager.initialized = false
        }
    }

    @Test
    fun deleteAccountDeletesTheSessionsAccountOnTheServerAndSignsOut() {
        val server = DenoiseServer.start()
        try {
            // A guest session of the server (as the AI tools' sign-in prompt opens it).
            AuthManager.initialized = true
            runBlocking { AuthManager.loginAsGuest() }
            // The token of the single server user is kept to check later whether that user still
            // exists.
            val token = server.users.values.single().token
            val home = openSettings()

            // The account card loads off the main thread.
            Ui.waitUntil { "Delete Account" in Ui.texts(home) }
            // With no session the deletion ends before the server is asked.
            AuthManager.authToken = null
            // Delete Account opens a confirmation whose warning text is checked before Delete is
            // pressed.
            assertTrue(Ui.click(home, "Delete Account"))
            Ui.idle()
            assertTrue(Ui.texts(home).toString(), Ui.texts(home).any { "Your data cannot be restored" in it })
            assertTrue(Ui.click(home, "Delete"))
            Ui.waitFor(500)
            // After a fixed 500 ms the server must still hold the same single user, so no delete
            // request was sent.
            assertEquals(token, server.users.values.single().token)

            // With the token restored, the second deletion can reach the server.
            AuthManager.authToken = token
            assertTrue(Ui.click(home, "Delete Account"))
            Ui.idle()
            assertTrue(Ui.click(home, "Delete"))
            // The deletion and the card's reload run off the main thread.
            Ui.waitUntil { "Delete Account" !in Ui.texts(home) }
            // An empty users map shows the account was removed on the server, not only on the
            // device.
            assertTrue(server.users.isEmpty())
            // The session is signed out after the deletion.
            assertFalse(AuthManager.isLoggedIn)
            // The stored auth_token must be gone as well as the one in memory.
            assertNull(appprefs.PrefsHolder.preferences!!.getString("auth_token", null))
            assertFalse(Ui.texts(home).toString(), "Delete" in Ui.texts(home) || "Delete Account" in Ui.texts(home))
        } finally {
            DenoiseServer.stop()
            // A failure above leaves no session for the tests after it.
            AuthManager.clearSession()
            AuthManager.authToken = null
            AuthManager.userEmail = null
            AuthManager.isLoggedIn = false
            AuthManager.initialized = false
        }
    }

    @Test
    fun aboutOpensTheAboutScreenAndBackReturnsToSettings() {
        val home = openSettings()
        assertTrue(Ui.click(home, "About"))
        Ui.idle()
        val texts = Ui.texts(home)
        // About shows the app's name while App Language disappears, so the settings rows are no
        // longer drawn.
        assertTrue(texts.toString(), "Video Compressor" in texts && "App Language" !in texts)

        home.onBackPressedDispatcher.onBackPressed()
        Ui.idle()
        // Back through the dispatcher must bring the settings rows back.
        assertTrue(Ui.texts(home).toString(), "App Language" in Ui.texts(home))
    }

    @Test
    fun rateUsShowsTheRatingPrompt() {
        val home = openSettings()
        assertTrue(Ui.click(home, "Rate Us"))
        Ui.idle()
        assertTrue(Ui.texts(home).toString(), "Enjoying Video Compressor?" in Ui.texts(home))
    }

    /** Back from the system's settings, the screen reads the overlay permission again (ResumeObserver). */
    @Test
    fun returningToSettingsReadsTheOverlayPermissionAgain() {
        val remote = FirebaseRemoteConfig.getInstance()
        // The defaults are set before launch so the screen reads them, and finally resets them to
        // variant 0 with the bubble system off.
        remote.setDefaultsAsync(mapOf("ai_chat_appearance_variant" to 5L, "ai_chat_bubble_system_enabled" to true))
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iva_chat_prefs", Context.MODE_PRIVATE)
        try {
            // commit writes synchronously, so the enabled flag is stored before the activity
            // launches.
            prefs.edit().putBoolean("display_over_other_apps_enabled", true).commit()
            ShadowSettings.setCanDrawOverlays(true)
            val controller = HomeLauncher.launchController()
            val home = controller.get()
            assertTrue(Ui.click(home, "Settings"))
            Ui.idle()
            val before = Ui.texts(home)
            // The row's state is the text right after its label, and with both the flag and the
            // permission granted it must read On.
            assertEquals(before.toString(), "On", before[before.indexOf("Display over other apps") + 1])

            // The user takes the permission back in the system's settings, then returns.
            ShadowSettings.setCanDrawOverlays(false)
            // The activity goes through pause, stop, restart, start and resume, so only the return
            // path makes the screen read the permission again.
            controller.pause().stop().restart().start().resume()
            Ui.waitUntil { Ui.texts(current()).let { it.getOrNull(it.indexOf("Display over other apps") + 1) == "Off" } }
            val after = Ui.texts(current())
            assertEquals(after.toString(), "Off", after[after.indexOf("Display over other apps") + 1])
            // The default of true means the check passes only if the flag was actually stored as
            // false.
            assertFalse(prefs.getBoolean("display_over_other_apps_enabled", true))
        } finally {
            remote.setDefaultsAsync(mapOf("ai_chat_appearance_variant" to 0L, "ai_chat_bubble_system_enabled" to false))
            // hideHeadNow removes any chat head the enabled bubble system may have shown.
            ChatHeadManager.hideHeadNow(RuntimeEnvironment.getApplication())
            ShadowSettings.setCanDrawOverlays(false)
        }
    }

    /** A session that signs in while the user is away shows its account rows on return (LifecycleObserverEffect mode 0). */
    @Test
    fun returningToSettingsReadsTheAccountCardAgain() {
        try {
            val controller = HomeLauncher.launchController()
            val home = controller.get()
            assertTrue(Ui.click(home, "Settings"))
            Ui.idle()
            // Without a session the account card has no Delete Account row.
            assertFalse(Ui.texts(home).toString(), "Delete Account" in Ui.texts(home))

            AuthManager.userEmail = "user@example.com"
            // Only the lifecycle pass makes the screen pick up the email set just above.
            controller.pause().stop().restart().start().resume()
            Ui.waitUntil { "Delete Account" in Ui.texts(current()) }
            assertTrue(Ui.texts(current()).toString(), "Delete Account" in Ui.texts(current()))
        } finally {
            AuthManager.userEmail = null
        }
    }

    /** Under the config's variant 1, the new-interface switch turns the picker's new compression settings off and on. */
    @Test
    fun newInterfaceSwitchTurnsTheNewCompressionSettingsOffAndOn() {
        val remote = FirebaseRemoteConfig.getInstance()
        remote.setDefaultsAsync(mapOf("profile_screen_ab_variant" to 1L))
        // Voyager keeps a screen's view model per key for the process: an earlier test's settings view model goes first.
        ScreenLifecycleStore.remove(SettingsScreenKey())
        try {
            val home = openSettings()
            // The switch's state is the text right after the New interface label.
            fun switch(): String = Ui.texts(home).let { it[it.indexOf("New interface") + 1] }
            assertEquals("On", switch())
            // After each click the shown switch and isProfileScreenEnabled must agree.
            assertTrue(HomeScreenViewModel.isProfileScreenEnabled())

            assertTrue(Ui.click(home, "New interface"))
            Ui.idle()
            assertEquals("Off", switch())
            assertFalse(HomeScreenViewModel.isProfileScreenEnabled())

            assertTrue(Ui.click(home, "New interface"))
            Ui.idle()
            assertEquals("On", switch())
            assertTrue(HomeScreenViewModel.isProfileScreenEnabled())
        } finally {
            remote.setDefaultsAsync(mapOf("profile_screen_ab_variant" to 0L))
        }
    }
}
