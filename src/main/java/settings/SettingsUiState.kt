package settings

/**
 * The account card of the settings screen, as [app.profile.SettingsViewModel] publishes it:
 * filled by its profile load ([tasks.UserProfileData]).
 */
data class SettingsUiState(
    val isLoading: Boolean,
    val isSignedIn: Boolean,
    val isPremium: Boolean,
    val isGuest: Boolean,
    val profileLoaded: Boolean,
    val userName: String?,
    val emailReady: Boolean,
    val email: String,
    val balance: Int?,
    val hasBalance: Boolean,
    val canDeleteAccount: Boolean,
    val canLogOut: Boolean,
    val subscriptionType: String?,
    val error: String?,
    val signInFailed: Boolean,
)
