/*
 * Connects the legacy input screen's compression settings to the shared profile view model.
 * Assigning profile passes the choice to the model. setSizeRatio first hands the slider positions
 * to the model, but only for the lossy profile, and then shows the estimate. The model and binding
 * are set after construction and may be null, in which case the calls do nothing or skip the view.
 * sourceSize has to be set before setSizeRatio, or the estimate reads zero.
 */
package app.videocompressor.ui

import android.os.Handler
import android.text.format.Formatter
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.compression.ui.CompressionCallback
import app.compressor.ProfileScreenViewModel
import com.valronia.video_compressor.constants.CompressionProfile

/**
 * The legacy input screen's side of its compression settings: the chosen profile goes to the
 * screen's model (with the lossy profile's percents), and the estimated output size shows in the
 * settings' result line. A tap on a video drops what its handler still has queued.
 */
class CompressionCallbackImpl(@JvmField val handler: Handler) : CompressionCallback {
    /** The settings the choices go to. */
    @JvmField
    var model: ProfileScreenViewModel? = null

    @JvmField
    var binding: Binding? = null

    /** The profile section stays hidden while the profiles are locked. */
    @JvmField
    var locked = false

    /** The source file's size in bytes, which the estimate scales. */
    @JvmField
    var sourceSize = 0L

    var profile: CompressionProfile = CompressionProfile.MEDIUM_FILE
        set(value) {
            field = value
            // The field is written first, so the choice is kept here even while model is still
            // null.
            model?.selectProfile(value)
        }

    fun setResultVisible(visible: Boolean) {
        binding?.result?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The lossy estimate changed: the job takes the settings' resolution and bitrate percents with it. */
    fun setSizeRatio(ratio: Double) {
        val result = binding?.result ?: return
        // Only the lossy profile carries the resolution and bitrate slider positions into the
        // model; other profiles leave the model's percents as they are.
        if (profile == CompressionProfile.LOSSY_COMPRESSION) {
            model?.onSliderChanged(binding!!.resolution.progress.toFloat())
            model?.onQualitySliderChanged(binding!!.bitrate.progress.toFloat())
        }
        // Example: a 100,000,000-byte source at ratio 0.25 gives 25,000,000 bytes, truncated by
        // toLong and shown in short form after the approximate sign.
        result.text = "≈ " + Formatter.formatShortFileSize(result.context, (sourceSize * ratio).toLong())
    }

    /** The views the settings show and hide for the screen. */
    class Binding(
        @JvmField val profileSection: View,
        @JvmField val result: TextView,
        @JvmField val resolution: SeekBar,
        @JvmField val bitrate: SeekBar,
    )
}
