package app.state

import android.content.Intent
import appprefs.PrefsHolder
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.api.ApiConfig
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.GoogleSignInManager
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.UserProfileResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AuthManager {

    val apiClient = AuthApiClient(ApiConfig())
    var googleSignInManager: GoogleSignInManager? = null

    var initialized = false
        set(value) {
            field = value
        }

    var tokenRefreshed = false
        set(value) {
            field = value
        }

    var profileLoaded = false
        set(value) {
            field = value
        }

    var accessToken: String? = null
        set(value) {
            field = value
        }

    var userName: String? = null
        set(value) {
            field = value
        }

    var userEmail: String? = null
        set(value) {
            field = value
        }

    var userId: String? = null
        set(value) {
            field = value
        }

    var emailReady = false
        set(value) {
            field = value
        }

    /** True while a stored session is being restored (AuthTaskLambda). */
    var busy = false

    /** The server session key of the signed-in or guest user. */
    var authToken: String? = null

    /**
     * The stored user id is reset to "-1" and the names to empty strings rather than null; the
     * session key and the user id are cleared in memory too (sign-out clears the logged-in flag
     * itself). profileLoaded and accessToken stay as they are.
     */
    fun clearSession() {
        PrefsHolder.editor?.putString("auth_token", null)?.apply()
        PrefsHolder.editor?.putString("email", null)?.apply()
        PrefsHolder.editor?.putString("profile_name", null)?.apply()
        PrefsHolder.editor?.putString("userIdToken", "-1")?.apply()
        val editor = PrefsHolder.editor
        editor?.putInt("userBalance", 0)?.apply()
        userName = ""
        userEmail = ""
        authToken = null
        userId = null
    }

    fun applyProfile(response: UserProfileResponse) {

        val appPackageName = "com.example.videoapp"
        val extractorPackageName = "music.remove.vocal_remover_music_separator"
        // The balance is read in seconds only when currentPackage equals extractorPackageName;
        // otherwise it is read from the plain "available_balance" key.
        val currentPackage = appPackageName

        val lifetimeObj = response.balances["lifetime"] as? Map<*, *>
        val balanceString =
            if (currentPackage == extractorPackageName) {
                val balanceSeconds =
                    lifetimeObj?.get("available_balance_seconds")?.toString() ?: "0"
                // A missing key reads as "0" and the parsed value is cut to a whole number, so
                // "12.7" stores 12; a null parse result stores 0.
                balanceSeconds.toDoubleOrNull()?.toInt() ?: 0
            } else {
                val balance = lifetimeObj?.get("available_balance")?.toString() ?: "0"
                balance.toDoubleOrNull()?.toInt() ?: 0
            }

        userName = response.full_name
        userEmail = response.email
        userId = response.id.toString()
        PrefsHolder.editor?.putInt("userBalance", balanceString)?.apply()
        PrefsHolder.editor?.putString("userIdToken", response.id.toString())?.apply()
        PrefsHolder.editor?.putString("email", response.email)?.apply()
        PrefsHolder.editor?.putString("profile_name", response.full_name)?.apply()

        // Any email except the empty string, null included, marks the profile loaded; nothing here
        // sets the flag back to false.
        if (userEmail != "") {
            profileLoaded = true
        }
    }

    var isLoggedIn = false

    /** Reloads the profile of the current session, which brings the balance up to date. */
    suspend fun refresh() {
        val token = authToken ?: return
        apiClient.fetchUserProfile(token).onSuccess { applyProfile(it) }
    }

    /**
     * Signs in as a guest: the server hands out a session key, which is kept, and the profile
     * (with the balance) is loaded with it.
     */
    suspend fun loginAsGuest(): AuthResult {
        // Before AuthManager is initialized, no token request is made and a failure is
        // returned.
        if (!initialized) {
            return AuthFailure("Not initialized", null)
        }
        return try {
            val result = apiClient.requestGuestToken()
            // The token is stored only when the request succeeded; the stored profile
            // picture is cleared and the profile reloaded.
            if (result.exceptionOrNull() == null) {
                val token = result.getOrThrow()
                authToken = token
                isLoggedIn = true
                PrefsHolder.editor?.putString("auth_token", token)?.apply()
                PrefsHolder.editor?.putString("profile_picture", null)?.apply()
                refresh()
            } else {
                isLoggedIn = false
            }
            // A failed token request clears the logged-in flag and returns its failure.
            result.exceptionOrNull()?.let { AuthFailure("Guest login failed", it) } ?: EmptyState.INSTANCE
        } catch (e: Exception) {
            // Exceptions become AuthFailure; the logged-in flag is cleared first.
            isLoggedIn = false
            AuthFailure("Guest login failed", e)
        }
    }

    suspend fun runOnIo() =
        withContext(Dispatchers.IO) {
        }

    /**
     * The caller stays suspended until the sign-in manager calls back, and the continuation is
     * resumed at most once on each path.
     */
    suspend fun signIn(intent: Intent?): AuthResult {
        if (!initialized) {
            return AuthFailure("Not initialized", null)
        }
        return try {
            // The sign-in flow runs on the main thread and resumes with its result.
            val result = suspendCoroutine<AuthResult> { continuation ->
                CoroutineScope(Dispatchers.Main).launch {
                    googleSignInManager?.signIn(
                        intent
                    ) { first ->
                        if (first) {
                            // On success it waits 500 ms and makes a pass through the IO
                            // dispatcher before resuming the caller.
                            CoroutineScope(Dispatchers.Main).launch {
                                delay(500)
                                runOnIo()
                                continuation.resume(EmptyState.INSTANCE)
                            }
                        } else {
                            continuation.resume(AuthFailure("Google sign-in failed", null))
                        }
                    }
                }
            }
            result
        } catch (e: Exception) {
            AuthFailure("Google sign-in failed", e)
        }
    }

}
