/*
 * Runs once a batch ends and fills the owner's subtitle with the input size, the output size and
 * the share saved. When the owner is marked launched, it first asks for a rating and flags the
 * owner when that prompt is dismissed.
 */
package inverse.pushnotification.tasks

import android.view.View
import app.async.BatchItemListener
import com.valronia.video_compressor.R
import prefs.AssistantPrefs
import utils.FormatUtils

/**
 * Shows on the batch screen what the finished batch saved: the total size of the compressed inputs
 * and of their outputs. Nothing shows when no output was made.
 */
class SizeSummaryTask(private val owner: BatchItemListener, private val inputSize: Long, private val outputSize: Long) : Runnable {
    override fun run() {
        // A finished batch that may ask for a rating (StartupAction mode 0) asks with its summary.
        if (owner.launched) {
            // Cleared before asking, so a later run on the same owner asks again only if launched
            // is set once more.
            owner.launched = false
            AssistantPrefs.requestRating(owner.activity) { owner.ratingDismissed = true }
        }
        // An owner with no subtitle view gets no summary, though the rating request above still
        // happens.
        val text = owner.view.subtitleText ?: return
        // A zero or negative size on either side means nothing was produced to compare, so the
        // line is hidden.
        if (inputSize <= 0L || outputSize <= 0L) {
            text.visibility = View.GONE
            return
        }
        val saved = inputSize - outputSize
        // Input 200 and output 50 save 150, so 150 * 100.0 / 200 rounds to 75; an output larger
        // than the input shows 0 rather than a negative share.
        val percent = if (saved > 0) Math.round(saved * 100.0 / inputSize).toInt() else 0
        text.text = owner.activity.getString(
            R.string.batch_size_summary, FormatUtils.formatSize(inputSize), FormatUtils.formatSize(outputSize), percent
        )
        text.visibility = View.VISIBLE
    }
}
