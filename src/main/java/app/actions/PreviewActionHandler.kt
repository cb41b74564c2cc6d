/*
 * Handles the star rating and the feedback form for the denoise preview. Any rating below five
 * shows the form through the view model's UI state. A five hides the form, records empty feedback
 * and opens the store page. A submitted form records the feedback, then submits a report built
 * from rating, text and tags through the view model's audio source, keyed by the current model
 * type.
 */
package app.actions

import android.content.Intent
import android.net.Uri
import app.activityresult.ActivityTracker
import app.ads3.PreviewViewModel
import app.chat.context.AppContext
import app.config2.OutputDirectoryConstants
import app.feedback.FeedbackReporter
import app.ratingevents.RatingController

/**
 * The denoise preview's rating controller, held by its FeedbackSender: stars below five open the
 * feedback form, five close it and open the store page; a submitted form goes to the realtime
 * database under the model's name.
 */
class PreviewActionHandler(val viewModel: PreviewViewModel) : RatingController {

    override fun onAction(rating: Int) {
        val sender = viewModel.uiStateView.value
        // Every value other than 5, including 0 or out-of-range ratings, shows the form.
        if (rating != 5) {
            sender.setVisible(true)
        } else {
            sender.setVisible(false)
            addFeedback(5, "", ArrayList())
            // The store intent is started from both the current activity and the app context when
            // each is present; any failure is swallowed.
            try {
                val openStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse(OutputDirectoryConstants.playStoreUrl))
                // NEW_TASK lets the application context start an activity outside any activity
                // stack. Together with CLEAR_TASK it clears the store task's existing activities.
                openStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                ActivityTracker.currentActivity()?.startActivity(openStoreIntent)
                AppContext.context?.startActivity(openStoreIntent)
            } catch (_: Exception) {
            }
        }
    }

    override fun onFeedbackSubmitted(rating: Int, feedback: String, tags: ArrayList<String>) {
        // addFeedback appends the feedback text to tags, so the list passed to buildReportBody
        // already ends with that text.
        addFeedback(rating, feedback, tags)
        viewModel._audioSource.submitReport(
            viewModel.processingModel.modelType.value,
            FeedbackReporter.buildReportBody(rating, feedback, tags)
        )
    }

    /**
     * The text is appended to the caller's list. Its send to the noise reducer server (the left-out
     * ModelSelectionTask over the absent AnalyticsApi) has no endpoint in the tree.
     */
    private fun addFeedback(rating: Int, txt: String, list: ArrayList<String>) {
        list.add(txt)
    }
}
