package compression

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/**
 * The background-processing helper (Settings' "Background processing" row, entry point 1): asks
 * the system to let the app run compressions in the background, that is, to stop optimizing its
 * battery use; nothing is asked when the app is already exempt.
 */
class CompressionController(
    private val entryPoint: Int,
    private val activity: Activity,
    private val IsFinishingActivity: Boolean,
) {
    fun start() {
        val power = activity.getSystemService(Activity.POWER_SERVICE) as PowerManager
        if (power.isIgnoringBatteryOptimizations(activity.packageName)) return
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName))
        runCatching { activity.startActivity(intent) }
        if (IsFinishingActivity) activity.finish()
    }
}
