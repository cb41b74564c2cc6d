/*
 * Sends user feedback text to a Firebase Realtime Database under a per-model, per-version, per-day
 * path. The static buildReportBody assembles the text from a rating, optional tags, an optional
 * message and device details. submitReport then writes that text as a newly pushed child. The
 * no-argument constructor picks the base path from whether AppInfo.config is set, while the other
 * constructors take a kind and possibly an explicit path.
 */
package app.feedback

import appinfo.AppInfo
import android.os.Build
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FeedbackReporter {
    /**
     * Only toString reads this value.
     */
    @JvmField
    val kind: Int
    /**
     * When this is null, submitReport sends nothing.
     */
    @JvmField
    var databasePath: String? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor() {
        kind = 0
        // initialize the database path
        databasePath = if (AppInfo.config != null) {
            "android/VideoCompressor/"
        } else {
            "ANDROID/vocal_separator_music_remover/"
        }

        // With AppInfo.config set, the full base becomes
        // "android/VideoCompressor/production/Review/".
        databasePath += "production/Review/"
    }

    constructor(path: String?, kind: Int) {
        this.kind = kind
        databasePath = path
    }

    fun submitReport(modelName: String, report: String?) {
        // The path segments are the model name, "V" plus a number chosen by whether config is set,
        // and the current date as yyyy-MM-dd in the device time zone. For example, with config
        // null and model "m", the report lands under base + "m/V10/" + date.
        val reportPath = arrayListOf(
            modelName, String.format(
                Locale.US,
                "V%d",
                if (AppInfo.config != null) 6000373 else 10
            ),
            SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getDefault() }.format(Date(System.currentTimeMillis()))
        )
        val path = databasePath
        if (path != null) {
            try {
                var ref: DatabaseReference = FirebaseDatabase.getInstance().getReference(path)
                // Each child call descends one level, so the segments nest in list order.
                for (segment in reportPath) {
                    ref = ref.child(segment)
                }
                // push adds a child under a generated unique key, so several reports on the same
                // day do not overwrite each other. Any exception from these calls is swallowed,
                // and the report is lost.
                ref.push().setValue(report)
            } catch (e: Exception) {
                // Errors are ignored.
            }
        }
    }

    override fun toString(): String = when (kind) {
        5 -> "Phase('$databasePath')"
        else -> super.toString()
    }

    companion object {
        @JvmStatic
        fun buildReportBody(
            feedbackRating: Int,
            shortFeedback: String?,
            feedbackTags: ArrayList<String>
        ): String {
            val tags = StringBuilder()
            val feedback = StringBuilder()
            // Every tag, including the last, is followed by ", ". For example, ["a", "b"] gives
            // "a, b, ".
            for (tag in feedbackTags) {
                tags.append(tag).append(", ")
            }
            feedback.append("Rating: ").append(feedbackRating).append("\n")

            // Only add issues section if there are any
            val tagsStr: String = tags.toString()
            if (tagsStr.length != 0) {
                feedback.append("Issues: ").append(tags).append("\n\n")
            }

            // Only add the message if one was given
            if (shortFeedback != null) {
                // No newline follows the message, so the device-information label continues on the
                // same line.
                feedback.append("CustomMessage: ").append(shortFeedback)
            }

            // Get device information
            feedback.append("GetDeviceInformation: ").apply {
                val deviceInfo = "Additional Information:\n" +
                        "Device Brand: ${Build.BRAND}\n" +
                        "Device Model: ${Build.MODEL}\n" +
                        "API Version: ${Build.VERSION.SDK_INT}"
                append(deviceInfo)
            }

            // The trim strips any leading or trailing characters at or below the space character,
            // including the final newline when nothing follows it.
            return feedback.toString().trim { it <= ' ' }
        }
    }
}
