/*
 * A no-argument task whose mode chooses one startup action. Mode 1 creates AdsInitializer unless
 * remote config turns ads off. Mode 0 returns the app map asset as JSON text, with Home adjusted
 * and compressor entries filtered. Mode 2 loads a string resource. Any other mode marks the home
 * tip dismissed and opens the chat screen. The result is the created object, a string, null or
 * Unit, depending on the mode.
 */
package app.processing.status

import aichat.ui.AssistantFlow
import ads.AdsInitializer
import android.content.Context
import android.content.Intent
import kotlin.jvm.functions.Function0 as ClickAction
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.aiChat.AiChatActivity
import app.assistant.config.AppMap as ScreenConfigHelpers
import org.json.JSONObject

class StartupJob(@JvmField val context: Context?, @JvmField val mode: Int) : ClickAction<Any?> {
    override fun invoke(): Any? = when (mode) {
        // Unlike the other modes, a null context here returns null instead of throwing.
        1 -> if (context != null) {
            val remoteConfig = RemoteConfig.getInstance()
            // A missing config object also falls through to creating AdsInitializer.
            if (remoteConfig.config != null &&
                // When the flag is set to false, ads are not initialized; without a value they are.
                remoteConfig.config?.hasValue("can_init_ads") == true &&
                remoteConfig.config?.getBoolean("can_init_ads") == false
            ) {
                null
            } else {
                AdsInitializer(context)
            }
        } else {
            null
        }
        0 -> {
            // If the asset cannot be read, the result is null.
            ScreenConfigHelpers.readAppMapAsset(context!!)?.let { original ->
                runCatching {
                    val root = JSONObject(original)
                    root.getJSONArray("screens").let { screens ->
                        for (i in 0 until screens.length()) {
                            val screen = screens.getJSONObject(i)
                            if (screen.optString("name") == "Home") {
                                ScreenConfigHelpers.applyAssistantEntryLocation(screen)
                            }
                        }
                        // The filter runs after the Home adjustment, on the same array that root
                        // holds, so both edits appear in the text serialized below.
                        ScreenConfigHelpers.filterCompressorEntries(screens)
                    }
                    root.toString()
                }.getOrDefault(original)
            }
        }
        // String resource id
        2 -> context!!.getString(2131952108)
        else -> {
            // Opening the chat counts as dismissing the home tip, before the activity launch.
            AssistantFlow.markHomeTipDismissed()
            context!!.startActivity(Intent(context, AiChatActivity::class.java))
            Unit
        }
    }
}
