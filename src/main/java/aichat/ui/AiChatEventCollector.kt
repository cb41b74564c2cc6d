/*
 * Collects values from a flow and maps host-screen requests to navigation only when kind is 6.
 * Other kinds, and values outside the three screens, are ignored.
 */
package aichat.ui

import android.content.Intent
import app.navigation.ScreenNavigator
import app.screens.host.HomeScreenHost
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import com.valronia.video_compressor.screens.aiChat.AiChatActivity
import com.valronia.video_compressor.screens.aiChat.IvaHostScreen
import com.valronia.video_compressor.screens.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import tracking.ActivityTracker
import ui.settings.SettingsScreenKey

/**
 * Takes the chat's events into its screen. Kind 6 ([AiChatStartCollector]): a screen that the
 * chat's navigation tools ask the host to open. The paywall opens over the chat; settings and the
 * Output Files page are the home's, so the chat returns to the home with them.
 */
class AiChatEventCollector(
    private val activity: AiChatActivity,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind != 6) return
        when (value) {
            IvaHostScreen.PURCHASE -> ScreenNavigator.openPurchaseScreen("AiChatScreen")
            IvaHostScreen.SETTINGS -> {
                // The home is started before the settings key is pushed, so settings appears over
                // the home that the chat returns to.
                backToHome()
                ActivityTracker.host?.push(SettingsScreenKey())
            }
            IvaHostScreen.OUTPUTS -> {
                backToHome()
                HomeScreenHost.pager?.scrollTo(HomeScreenPagerStage.OUTPUT_SCREEN.value)
            }
        }
    }

    private fun backToHome() {
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity below the chat
        // instead of creating a new one. NEW_TASK lets the start work from this context.
        activity.startActivity(Intent(activity, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        // The chat finishes itself, so Back from the home does not lead back to it.
        activity.finish()
    }
}
