/*
 * Shows a rating dialog whose submit button stays disabled until at least one star is set.
 * Submitting closes the dialog and stores the answer, with one remote database write and two local
 * preference values. It then either launches the review flow or shows a thank-you dialog.
 */
package com.draranor.rating_module

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.feedback.FeedbackReporter
import app.processing.ReviewAndAuthCoroutine
import com.google.firebase.database.FirebaseDatabase
import com.valronia.video_compressor.R
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import kotlinx.coroutines.launch
import prefs.AssistantPrefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Asks for a rating of one to five stars and an optional remark. The answer is stored in the
 * realtime database whatever the rating, and the user is not asked again in this version. Five
 * stars go on to the store's in-app review; a lower rating is thanked for.
 */
class RatingDialog(private val activity: FragmentActivity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rating_dialog)
        val bar = findViewById<RatingBar>(R.id.rating_bar)!!
        val submit = findViewById<Button>(R.id.rating_submit)!!
        submit.isEnabled = false
        // Clearing the stars back to zero disables submit again.
        bar.setOnRatingBarChangeListener { _, rating, _ -> submit.isEnabled = rating >= 1f }
        findViewById<Button>(R.id.rating_later)!!.setOnClickListener { dismiss() }
        submit.setOnClickListener {
            // Truncates, so 4.5 stars count as 4 and only a full five reaches the review flow.
            val rating = bar.rating.toInt()
            val remark = findViewById<EditText>(R.id.rating_feedback)!!.text.toString().trim()
            dismiss()
            // A blank remark is trimmed to empty and stored as null.
            saveFeedback(rating, remark.ifEmpty { null })
            if (rating == 5) {
                // Runs in the activity's lifecycle scope, so it is cancelled if the activity is
                // destroyed.
                activity.lifecycleScope.launch { ReviewAndAuthCoroutine().invoke(this) }
            } else {
                ThankYouDialog(activity, 0).show()
            }
        }
    }

    /** Under production/rating_review/V<version>/<day>, e.g. V6000373/05-Mar-2024. */
    private fun saveFeedback(rating: Int, remark: String?) {
        val versionCode = 6000373
        // Locale.US keeps the month abbreviation the same on every device, so one day always maps
        // to one key.
        val day = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Calendar.getInstance().time)
        try {
            FirebaseDatabase.getInstance().getReference("production").child("rating_review")
                .child(String.format(Locale.US, "V%d", versionCode)).child(day).push()
                .setValue(FeedbackReporter.buildReportBody(rating, remark, ArrayList()))
        } catch (ignored: Exception) {
        }
        // The preferences are written even when the database write throws.
        AssistantPrefs.putInt(versionCode, "feedback_sent_status")
        AssistantPrefs.putInt(RemoteConfig.getInstance().getInt(5L, "rate_us_frequency_after_feedback"), "rate_us_process_count_p")
    }
}
