/*
 * Opens Settings from a launched home with remote config defaults that turn the system chat head
 * on, then flips the "Display over other apps" switch and checks the saved preference, the hosted
 * ChatHeadService, the head view in the window manager and the panel it opens. With the overlay
 * permission granted the switch turns all of these on and off; without it the switch first shows a
 * prompt, and Not now leaves everything off. ChatHeadManager keeps the head and window context
 * process-wide, so tearDown hides the head and clears them for the next test.
 */
package chathead

import android.content.Context
import android.view.WindowManager
import app.bubble.ChatHeadManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valronia.video_compressor.screens.aiChat.AiChatHeadPanelActivity
import com.valronia.video_compressor.screens.main.MainActivity
import com.valronia.video_compressor.services.ChatHeadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import testsupport.ServiceHost
import testsupport.HomeLauncher
import testsupport.Ui

/** The IVA chat head: Settings' "Display over other apps" switch runs ChatHeadService, whose head opens the chat panel. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class ChatHeadTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The manager is process-wide: the next test's application gets a head and window context of its own. */
    @After
    fun tearDown() {
        ChatHeadManager.hideHeadNow(app)
        ChatHeadManager.windowContext = null
        // The overlay permission is set back to denied, so each test grants it itself.
        ShadowSettings.setCanDrawOverlays(false)
    }

    /** The launcher start, then the home's Settings tile, with the config's bubble variant and system chat head on. */
    private fun openSettings(): MainActivity {
        // setDefaultsAsync gives only in-app defaults, so these values hold while no fetched
        // config replaces them.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("ai_chat_appearance_variant" to 5L, "ai_chat_bubble_system_enabled" to true))
        val home = HomeLauncher.launch()
        assertTrue(Ui.click(home, "Settings"))
        Ui.idle()
        return home
    }

    /**
     * The switch's saved state; false when the key was never written.
     */
    private fun overlayPref() = app.getSharedPreferences("iva_chat_prefs", Context.MODE_PRIVATE).getBoolean("display_over_other_apps_enabled", false)

    @Test
    fun switchOnShowsTheHeadAndATapOpensThePanel() {
        ShadowSettings.setCanDrawOverlays(true)
        val home = openSettings()
        assertTrue(Ui.texts(home).toString(), Ui.click(home, "Display over other apps"))
        Ui.waitFor(300)

        assertTrue(overlayPref())
        assertNotNull(ServiceHost.get().running(ChatHeadService::class.java))
        val head = ChatHeadManager.headView
        assertNotNull(head)
        val windowManager = app.getSystemService(WindowManager::class.java)
        // The head must be a view actually added to the window manager, not only one held by
        // ChatHeadManager.
        assertTrue(Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.contains(head))
        assertTrue(Ui.texts(home).toString(), "On" in Ui.texts(home))

        // A tap on the head opens the chat panel in a new task.
        assertTrue(head!!.performClick())
        // The panel is looked for among the activities started through the application.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AiChatHeadPanelActivity::class.java.name, started.component?.className)

        // Switching off removes the head and stops the service.
        assertTrue(Ui.click(home, "Display over other apps"))
        Ui.waitFor(300)
        ServiceHost.get().follow()
        assertFalse(overlayPref())
        assertNull(ChatHeadManager.headView)
        assertNull(ServiceHost.get().running(ChatHeadService::class.java))
    }

    @Test
    fun withoutThePermissionTheSwitchAsksFirstAndNotNowLeavesItOff() {
        ShadowSettings.setCanDrawOverlays(false)
        val home = openSettings()
        assertTrue(Ui.click(home, "Display over other apps"))
        Ui.idle()
        // The permission prompt shows in place of the head.
        assertTrue(Ui.texts(home).toString(), "Show IVA over other apps" in Ui.texts(home))
        assertTrue(Ui.click(home, "Not now"))
        Ui.idle()
        assertFalse(overlayPref())
        assertNull(ChatHeadManager.headView)
        assertNull(ServiceHost.get().running(ChatHeadService::class.java))
    }
}
