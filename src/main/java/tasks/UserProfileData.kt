/*
 * When both a token and a user id exist, this suspends on a profile refresh first. It then
 * publishes one SettingsUiState read from AuthManager, with loading always false.
 */
package tasks

import app.processing.ReviewAndAuthCoroutine
import app.profile.SettingsViewModel
import app.state.AuthManager
import com.valronia.video_compressor.constants.AdConstants2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import settings.SettingsUiState

/**
 * Coroutine block of the settings screen; kind 22 (the only one launched) loads the account card:
 * a signed-in session's profile is fetched again, then the card is filled from the session.
 */
class UserProfileData(
    private val owner: SettingsViewModel,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (AuthManager.authToken != null && AuthManager.userId != null) {
            ReviewAndAuthCoroutine(2, null, 2).invoke(scope)
        }
        val email = AuthManager.userEmail
        // Signed-in means a non-empty email. The same flag enables delete and log out, and guest
        // means logged in without an email.
        val signedIn = !email.isNullOrEmpty()
        // Balance, subscription and error are left null, and hasBalance false. A logged-in user
        // with an empty email gets isGuest true and isSignedIn false.
        owner._state.value = SettingsUiState(
            false, signedIn, AdConstants2.isPremium(), AuthManager.isLoggedIn && !signedIn,
            AuthManager.profileLoaded, AuthManager.userName, AuthManager.emailReady, email ?: "",
            null, false, signedIn, signedIn, null, null, false,
        )
    }
}
