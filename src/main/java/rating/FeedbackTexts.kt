package rating

/**
 * The rating and feedback dialog's texts in one language.
 */
class FeedbackTexts(
    val processFailed: String,
    val lowQuality: String,
    val slowCompression: String,
    val poorTranslation: String,
    val others: String,
    val submit: String,
    val thankYou: String,
    val tellUsYourExperience: String,
    val helpUsImprove: String,
    val howWasYourExperience: String,
    val whatProblemDidYouFace: String,
    val cancel: String,
    val feedback: String,
    val starRatingHelps: String,
)
