/*
 * Runs one of three bubble actions when invoked, chosen by actionId: 0 records that the intro
 * preview was shown, 1 opens the chat overlay after a debounce, and any other value dismisses the
 * bubble. The debounce and the dismissal share state with BubbleOverlay through its
 * lastBubbleTapTime and bubbleDismissed fields, which updateBubble reads before it adds the bubble
 * again.
 */
package app.bubble

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import app.analytics.EventLogger
import app.analytics.IvaAppearanceLogger
import app.chat.ui.AssistantSession
import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity

class BubbleAction(val activity: Activity, val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                // BubbleOverlay.updateBubble reads this same key, so once it is set the intro
                // preview is no longer requested on the home screen.
                activity.getSharedPreferences("iva_chat_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("bubble_intro_preview_shown", true)
                    .apply()
            }
            1 -> {
                // The debounce uses the elapsedRealtime clock; a tap at 1200 ms after one at 900
                // ms is dropped because 300 < 500.
                val now = SystemClock.elapsedRealtime()
                // Ignore taps that come within 500 ms of the previous one
                if (now - BubbleOverlay.lastBubbleTapTime < 500L) return
                BubbleOverlay.lastBubbleTapTime = now
                EventLogger.logEvent(
                    activity.applicationContext,
                    "iva_bubble_tap"
                )
                IvaAppearanceLogger.logAppearanceVariant(activity.applicationContext)
                val chatIntent = Intent(activity, AiChatOverlayActivity::class.java)
                activity.startActivity(chatIntent)
            }
            else -> {
                // While this flag stays set, updateBubble removes the bubble from every activity
                // it checks instead of adding it.
                BubbleOverlay.bubbleDismissed = true
                EventLogger.logEvent(
                    activity.applicationContext,
                    "iva_bubble_dismissed"
                )
                // The tag matches BUBBLE_TAG in BubbleOverlay, so only the overlay added there is
                // removed, and only from this activity.
                val root = activity.window?.decorView as? ViewGroup
                root?.findViewWithTag<View>("iva_bubble_overlay")?.let { root.removeView(it) }
                AssistantSession.onChatEndedByUser()
            }
        }
    }
}
