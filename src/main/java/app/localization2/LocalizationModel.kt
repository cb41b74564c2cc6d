package app.localization2

/**
 * Localized strings for dialogs and messages.
 */
data class LocalizationModel2(
    // Error messages
    val failedToLoadAd: String,
    val pleaseTryAgainLatter: String,

    val cancel: String,
    val loadingAdIn: String,
    val seconds: String,
    val second: String,
    val loadingAd: String,

    // Internet connectivity
    val noInternet: String,
    val noInternetMessage: String,
    val close: String,
)
