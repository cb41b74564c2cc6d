/*
 * Reads the user's bubble switch from private preferences. A missing key counts as on, so a fresh
 * install shows the bubble.
 */
package app.bubble

import android.app.Activity
import android.content.Context

/** Whether the in-app bubble may show: the user's bubble switch in Settings (on unless turned off). */
object BubbleUiRules {
    fun isBubbleAllowed(activity: Activity): Boolean =
        activity.getSharedPreferences("iva_chat_prefs", Context.MODE_PRIVATE).getBoolean("chat_head_user_enabled", true)
}
