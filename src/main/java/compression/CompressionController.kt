/*
 * Gives a screen two jobs. start asks the system to exempt this package from battery optimization,
 * and setProfileLabels writes the three profile rows' texts on a settings holder assigned
 * beforehand. The activity finishes after the request only when the IsFinishingActivity flag asks
 * for it.
 */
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
    /** Entry point 23: the legacy input screen's settings pane (a CompressionSettingsHolder) it labels. */
    @JvmField
    var settings: Any? = null

    /** Entry point 23: the small, medium and large profiles' rows with the output each gives. */
    fun setProfileLabels(small: String, medium: String, large: String) {
        // settings must already hold a CompressionSettingsHolder; a null or any other type makes
        // this cast throw.
        val holder = settings as app.compression.ui.CompressionSettingsHolder
        // Each row fills compress_profile_size_label with the profile's name and its size string;
        // for example, the small-file name and "12 MB" for small.
        holder.lossyRadio.text = activity.getString(com.valronia.video_compressor.R.string.compress_profile_size_label, activity.getString(com.valronia.video_compressor.R.string.compress_small_file), small)
        holder.mediumFileRadio.text = activity.getString(com.valronia.video_compressor.R.string.compress_profile_size_label, activity.getString(com.valronia.video_compressor.R.string.compress_medium_file), medium)
        holder.smallHighQualityFileRadio.text = activity.getString(com.valronia.video_compressor.R.string.compress_profile_size_label, activity.getString(com.valronia.video_compressor.R.string.compress_large_file), large)
    }

    fun start() {
        val power = activity.getSystemService(Activity.POWER_SERVICE) as PowerManager
        // An app that is already exempt returns here, so the activity is not finished even when
        // IsFinishingActivity is set.
        if (power.isIgnoringBatteryOptimizations(activity.packageName)) return
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName))
        // runCatching swallows the exception thrown when no activity handles the request, for
        // example ActivityNotFoundException, so the finish below still runs.
        runCatching { activity.startActivity(intent) }
        // Finishing comes after startActivity, so the system's request screen is launched before
        // this activity goes away.
        if (IsFinishingActivity) activity.finish()
    }
}
