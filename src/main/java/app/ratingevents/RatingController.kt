/*
 * A two-method callback contract with no default bodies, so an implementer must handle both the
 * star tap and the feedback submission.
 */
package app.ratingevents

/**
 * What the Compose rating module reports to the screen that shows it: a tapped star count, and
 * the feedback form's rating, comment and chosen issues.
 */
interface RatingController {
    fun onAction(rating: Int)

    fun onFeedbackSubmitted(rating: Int, feedback: String, tags: ArrayList<String>)
}
