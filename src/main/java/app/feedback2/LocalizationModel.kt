/*
 * Bundles fourteen read-only text strings into one value; being a data class, it gets structural
 * equality, copy and component functions over all of them.
 */
package app.feedback2

data class LocalizationModel(
    val processFailed: String,
    val lowQuality: String,
    val lowCompression: String,
    val poorTranslation: String,
    val others: String,
    val submit: String,
    val thankYouForYourFeedback: String,
    val pleaseTellUsYourExperience: String,
    val rateUsDialogTitle: String,
    val rateUsDialogSubtitle: String,
    val whatProblemDidYouFace: String,
    val cancel: String,
    val feedback: String,
    val warningMessage: String
)
