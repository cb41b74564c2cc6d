package app.config2

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

class ReviewCompleteListener(
    private val reviewManager: ReviewManager,
    private val activity: Activity
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        // Failed requests are ignored; the review flow only starts with a ReviewInfo from a
        // successful task.
        if (task.isSuccessful) {
            val reviewInfo: ReviewInfo = task.result
            reviewManager.launchReviewFlow(activity, reviewInfo)
        }
    }
}
