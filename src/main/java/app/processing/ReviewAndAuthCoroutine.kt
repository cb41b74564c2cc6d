package app.processing

import com.valronia.video_compressor.remoteConfig.RemoteConfig
import app.state.AuthFailure
import app.state.AuthManager
import app.state.AuthResult
import app.state.EmptyState
import app.melrevio.StateHolder
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import app.config2.ReviewCompleteListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import app.navigation.ScreenNavigator

/**
 * The operations below as a coroutine block: 1 signs out, 2 fetches the profile, 4 bumps the
 * counter, 5 refreshes the session, anything else (the no-argument form) asks for an in-app
 * review. The first argument is the block's arity.
 */
class ReviewAndAuthCoroutine(arity: Int, private val operation: Int) : suspend (CoroutineScope) -> Any {
    constructor() : this(2, 0)
    constructor(arity: Int, continuation: Continuation<*>?, operation: Int) : this(arity, operation)

    override suspend fun invoke(scope: CoroutineScope): Any = ReviewAndAuthCoroutine(operation)
}

private suspend fun ReviewAndAuthCoroutine(operation: Int): Any {
    return when (operation) {
        1 -> {
            // Sign-out is refused before the auth manager is initialized, and nothing is cleared.
            if (!AuthManager.initialized) return AuthFailure("Not initialized", null)
            return try {
                AuthManager.googleSignInManager?.signOut()
                // In-memory session fields reset before the stored session is cleared, so readers see
                // signed-out state even if clearing fails.
                AuthManager.isLoggedIn = false
                AuthManager.profileLoaded = false
                AuthManager.accessToken = null
                // The stored session (token, name, e-mail, balance) is cleared on the IO dispatcher;
                // any exception here becomes a sign-out failure.
                withContext<AuthResult>(Dispatchers.IO) {
                    AuthManager.clearSession()
                    EmptyState.INSTANCE
                }
            } catch (e: Exception) {
                AuthFailure("Sign out failed", e)
            }
        }

        2 -> {
            if (!AuthManager.initialized || AuthManager.userId == null) {
                return AuthFailure("Invalid state for profile query", null)
            }
            return try {
                // Only a successful result is stored; a failed result still returns EmptyState.
                AuthManager.apiClient.fetchUserProfile(AuthManager.authToken!!).onSuccess { profile ->
                    AuthManager.applyProfile(profile)
                }
                EmptyState.INSTANCE
            } catch (e: Exception) {
                AuthFailure("Profile fetch failed", e)
            }
        }

        4 -> {
            // Counter bumps half a second after the call.
            delay(500)
            StateHolder.countState.value = (StateHolder.countState.value as Int) + 1
            Unit
        }

        5 -> {
            // Reloads the session's profile, which brings the balance up to date.
            AuthManager.refresh()
        }

        else -> {
            // wait before asking for a review
            delay(2_000)
            // Review errors are swallowed, so this branch never fails the caller.
            try {
                // Show in-app review prompt
                if (RemoteConfig.getInstance().firebaseRemoteConfig?.getBoolean("is_in_app_review_enabled_for_nr_vms") == true) {
                    val activity = ScreenNavigator.getActiveActivity()
                    if (activity != null) {
                        // The application context is preferred, with the activity itself as
                        // fallback when it is null.
                        val manager = ReviewManagerFactory.create(activity.applicationContext ?: activity)
                        val reviewInfoTask: Task<ReviewInfo> = manager.requestReviewFlow()
                        reviewInfoTask.addOnCompleteListener(ReviewCompleteListener(manager, activity))
                    }
                }
            } catch (_: Exception) {
            }
            Unit
        }
    }
}
