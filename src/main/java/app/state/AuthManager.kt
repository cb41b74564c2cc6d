package app.state

import android.content.Intent
import app.assistant.config.AppConfig
import app.assistant.config.ScreenConfigHelpers
import app.bridge.DelegatingAdapter
import util.StringUtils2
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

    val apiClient = DelegatingAdapter(15, '\u0000').also { it.delegate = ApiConfig() }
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

    /**
     * The user id is reset to "-1" and the names to empty strings rather than null; profileLoaded
     * and accessToken stay as they are.
     */
    fun clearSession() {
        ScreenConfigHelpers.putStringPref("auth_token", null)
        ScreenConfigHelpers.putStringPref("email", null)
        ScreenConfigHelpers.putStringPref("profile_name", null)
        ScreenConfigHelpers.putStringPref("userIdToken", "-1")
        val editor = ScreenConfigHelpers.prefsEditor
        editor?.putInt("userBalance", 0)?.apply()
        userName = ""
        userEmail = ""
    }

    fun applyProfile(response: UserProfileResponse) {

        val appPackageName = "com.example.videoapp"
        val extractorPackageName = "music.remove.vocal_remover_music_separator"
        // The balance is read in seconds only when currentPackage equals extractorPackageName;
        // otherwise it is read from the plain "available_balance" key.
        val currentPackage =
            if (AppConfig.inAppReviewManager != null) appPackageName else ""

        val lifetimeObj = response.balances["lifetime"] as? Map<*, *>
        val balanceString =
            if (currentPackage == extractorPackageName) {
                val balanceSeconds =
                    lifetimeObj?.get("available_balance_seconds")?.toString() ?: "0"
                // A missing key reads as "0" and the parsed value is cut to a whole number, so
                // "12.7" stores 12; a null parse result stores 0.
                StringUtils2.toDoubleOrNull(balanceSeconds)?.toInt() ?: 0
            } else {
                val balance = lifetimeObj?.get("available_balance")?.toString() ?: "0"
                StringUtils2.toDoubleOrNull(balance)?.toInt() ?: 0
            }

        userName = response.full_name
        userEmail = response.email
        userId = response.id.toString()
        ScreenConfigHelpers.prefsEditor?.putInt("userBalance", balanceString)?.apply()
        ScreenConfigHelpers.putStringPref("userIdToken", response.id.toString())
        ScreenConfigHelpers.putStringPref("email", response.email)
        ScreenConfigHelpers.putStringPref("profile_name", response.full_name)

        // Any email except the empty string, null included, marks the profile loaded; nothing here
        // sets the flag back to false.
        if (userEmail != "") {
            profileLoaded = true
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
                                continuation.resume(EmptyState.instance)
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
