/*
 * Sets up sign-in once: run creates the GoogleSignInManager, marks AuthManager initialized, then
 * retries signIn until an access token appears, returning EmptyState or AuthFailure.
 */
package app.state

import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.GoogleSignInManager
import com.valronia.video_compressor.screens.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SignInInitializer(
    activity: MainActivity
) {
    val activityReference = activity

    suspend fun run(): AuthResult {
        try {
            // A second call returns at once, so the manager is built only once.
            if (AuthManager.initialized) {
                return EmptyState.INSTANCE
            }
            AuthManager.googleSignInManager =
                GoogleSignInManager(activityReference.applicationContext)
            // This must be set before the loop, because signIn fails at once while initialized is
            // false.
            AuthManager.initialized = true
            // Poll up to 1000 times, 3 seconds apart, until a token is available.
            repeat(1000) { it ->
                withContext(Dispatchers.IO) {
                    AuthManager.signIn(null)
                }

                if (AuthManager.accessToken != null) {
                    return@run EmptyState.INSTANCE
                }
                delay(3_000)
            }
            // This is reached after 1000 attempts without a token, about 3000 seconds of delays.
            return AuthFailure(
                "Initialization failed",
                exception = null
            )
        } catch (e: Exception) {
            return AuthFailure("Initialization failed", e)
        }
    }


}
