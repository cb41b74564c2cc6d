/*
 * Sends a Google sign-in request, built from the given secret, email and token plus a fixed
 * package name, to the URL that ApiConfig supplies. It returns the outcome as a Result rather than
 * throwing.
 */
package app.login

import com.draranor.noise_reducer_v3.newAppV1V3.network.data.api.ApiConfig
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.GoogleLoginApi
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.GoogleLoginRequest
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.GoogleLoginServerResponse

class GoogleLoginClient(
    private val api: GoogleLoginApi
) {
    private val config = ApiConfig()

    /**
     * Every path ends in a Result. A successful reply with a body succeeds, while a successful
     * reply without a body, an unsuccessful reply or any thrown exception becomes a failure.
     */
    suspend fun login(appSecret: String?, email: String?, inputToken: String?): Result<GoogleLoginServerResponse> {
        return try {
            // The app id is set at start, so the package name is always sent.
            val packageName = "com.example.mediatool"
            val request = GoogleLoginRequest(
                appSecret = appSecret,
                emailAddress = email,
                inputToken = inputToken,
                appPackageName = packageName
            )
            val url = config.getGoogleLoginUrl()
            val response = api.loginWithGoogle(url, request)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    Result.success(body)
                } else {
                    Result.failure(Exception("Empty response body"))
                }
            } else {
                // A rejected call with status 401, for example, fails with the message "Login
                // failed: 401".
                Result.failure(Exception("Login failed: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
