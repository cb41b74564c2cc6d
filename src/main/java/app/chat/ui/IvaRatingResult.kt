package app.chat.ui

/**
 * Record of one rating outcome; as a data class, it compares by field values.
 */
data class IvaRatingResult(
    val submitted: Boolean,
    val stars: Int,
    val message: String?,
    val issues: List<String>,
    val dontShowAgain: Boolean,
    val sessionId: String?
)
