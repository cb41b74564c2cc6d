/*
 * Drives the home screen's Compress Video button with the onboarding type set to 2 and checks the
 * assistant dialog from first tap to stored flag. compress empties the queue of started
 * activities, taps the button and reports whether the dialog's Try now shows. started polls frame
 * by frame for the activity that the dialog's action launches, and choose is a tap followed by
 * that wait. The test depends on its order: Try now first, which leaves the user not onboarded,
 * then back, then the stored flag, then a tap with the in-memory state cleared.
 */
package onboard

import aichat.ui.AssistantSetup
import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valronia.video_compressor.screens.aiChat.AiChatActivity
import com.valronia.video_compressor.screens.main.MainActivity
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.HomeLauncher
import testsupport.Ui

/**
 * The home's IVA onboarding dialog (Remote Config ai_chat_onboarding_type 2): the Compress tap shows it until
 * the user is onboarded; Try now opens the chat, Not now and back start the compressor and mark the user onboarded.
 */
@RunWith(RobolectricTestRunner::class)
class IvaOnboardingTest {
    @After
    fun reset() {
        // Runs after every test. It puts the onboarding type back to 0 and AssistantSetup.started
        // back to null, so a later test in the same run starts with the dialog off and no
        // onboarding state in memory.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("ai_chat_onboarding_type" to 0L))
        AssistantSetup.started = null
    }

    /**
     * Pops the next activity the home started and gives its class name, or null when none is
     * queued.
     */
    private fun next(home: MainActivity): String? = shadowOf(home).nextStartedActivity?.component?.className

    /** Taps Compress Video; true when the onboarding dialog shows instead of an activity starting. */
    private fun compress(home: MainActivity): Boolean {
        // Empties the queue of started activities first, so a later next or started call sees only
        // what this tap caused.
        while (next(home) != null) Unit
        assertTrue(Ui.click(home, "Compress Video"))
        return Ui.texts(home).contains("Try now")
    }

    /** A dialog's action runs once its exit animation ends: waits (frame by frame) for the activity it starts. */
    private fun started(home: MainActivity): String? {
        var started: String? = null
        // At most 300 frames. The loop stops as soon as an activity has started, and it returns
        // null if none did by then.
        for (i in 0 until 300) {
            started = next(home)
            if (started != null) break
            Ui.idle()
        }
        // Whichever button was chosen, the dialog must already be gone by the time its action has
        // run.
        assertFalse(Ui.texts(home).contains("Try now"))
        return started
    }

    private fun choose(home: MainActivity, button: String): String? {
        assertTrue(Ui.click(home, button))
        return started(home)
    }

    @Test
    fun onboardingDialogShowsUntilNotNowOrBackThenTheCompressorOpens() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("ai_chat_onboarding_type" to 2L))
        val home = HomeLauncher.launch()
        assertTrue(compress(home))
        assertTrue(Ui.texts(home).contains("Compress with IVA, your AI assistant"))
        assertEquals(AiChatActivity::class.java.name, choose(home, "Try now"))
        // Trying the chat does not onboard: the next Compress tap asks again.
        assertTrue(compress(home))
        home.onBackPressedDispatcher.onBackPressed()
        assertEquals(MediaPickerActivity::class.java.name, started(home))
        // The onboarded flags are stored in the background.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iva_chat_prefs", Context.MODE_PRIVATE)
        // Waits up to 30 s of real time for the background write of assistant_met before reading
        // it.
        Ui.waitUntil(30_000) { prefs.getBoolean("assistant_met", false) }
        assertTrue(prefs.getBoolean("assistant_met", false))
        // Onboarded: Compress opens the picker at once, in this process and in a new one (from the stored flag).
        assertFalse(compress(home))
        assertEquals(MediaPickerActivity::class.java.name, next(home))
        // Setting AssistantSetup.started to null drops the in-memory state, so only the
        // assistant_met flag in iva_chat_prefs can make this tap skip the dialog.
        AssistantSetup.started = null
        assertFalse(compress(home))
        assertEquals(MediaPickerActivity::class.java.name, next(home))
    }
}
