/*
 * Turns a chat entry tap into fixed-order steps: an impression logged through ctx, the home tip
 * flag set, then AiChatActivity started. All three whichVariant branches run identical code, so
 * the index changes nothing.
 */
package aichat.ui

import app.analytics.IvaAppearanceLogger
import android.content.Context
import android.content.Intent
import com.valronia.video_compressor.screens.aiChat.AiChatActivity
import com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig

/**
 * ctx is used only for logging; activityCtx both builds and launches the intent.
 */
private class OpenChatAction(
    private val variant: IvaAppearanceConfig.Variant,
    private val ctx: Context,
    private val activityCtx: Context,
    private val whichVariant: Int,
) : () -> Unit {
    override fun invoke() {
        when (whichVariant) {
            0 -> {
                // Every branch logs under the same event name with the variant's label, before marking the
                // tip and opening chat.
                IvaAppearanceLogger.logImpressionOnce(
                    ctx,
                    "iva_appearance_variant_v2",
                    variant.analyticsLabel,
                )
                // Marking the tip before launching means homeTipState is already true when chat
                // opens; repeat taps skip the write because markHomeTipDismissed returns early
                // once the flag is set.
                AssistantFlow.markHomeTipDismissed()
                activityCtx.startActivity(Intent(activityCtx, AiChatActivity::class.java))
            }
            1 -> {
                IvaAppearanceLogger.logImpressionOnce(
                    ctx,
                    "iva_appearance_variant_v2",
                    variant.analyticsLabel,
                )
                AssistantFlow.markHomeTipDismissed()
                activityCtx.startActivity(Intent(activityCtx, AiChatActivity::class.java))
            }
            else -> {
                IvaAppearanceLogger.logImpressionOnce(
                    ctx,
                    "iva_appearance_variant_v2",
                    variant.analyticsLabel,
                )
                AssistantFlow.markHomeTipDismissed()
                activityCtx.startActivity(Intent(activityCtx, AiChatActivity::class.java))
            }
        }
    }
}
