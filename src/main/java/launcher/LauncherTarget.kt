package launcher

import android.app.Activity

/**
 * The deep link the home screen was opened with: an explicit deep_link_uri extra first, else the
 * intent data for the vcom or http schemes. A link is acted on once; [reset] arms it again for a
 * new intent.
 */
class LauncherTarget(private val activity: Activity) {
    var handled: Boolean = false

    fun deepLinkUri(): String? {
        val intent = activity.intent ?: return null
        val extra = intent.getStringExtra("deep_link_uri")
        if (!extra.isNullOrEmpty()) return extra
        val scheme = intent.scheme
        return if (intent.data != null && (scheme == "vcom" || scheme == "http")) intent.dataString else null
    }

    fun reset() {
        handled = false
    }
}
