package app.config2

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.b_2

class ReviewCompleteListener(
    private val reviewManager: b_2,
    private val activity: Activity
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        // Failed requests are ignored; a is only called with a ReviewInfo from a successful task.
        if (task.isSuccessful) {
            val reviewInfo: ReviewInfo = task.result
            reviewManager.a(activity, reviewInfo)
        }
    }
}
