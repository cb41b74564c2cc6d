/*
 * Each call runs blocking OkHttp work on the IO dispatcher. runCatching turns every thrown error,
 * including HTTP failures raised through error(), into a failed Result. The guest call returns the
 * key that serves as the session token. The profile and delete calls take that token and add the
 * "Token " prefix when it is missing. All three share one OkHttpClient.
 */
package app.state

import com.draranor.noise_reducer_v3.newAppV1V3.network.data.api.ApiConfig
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.UserProfileResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Account calls of the noise-reducer server: a guest session key, the profile of a session, and
 * deleting the session's account (DELETE on its profile).
 */
class AuthApiClient(private val apiConfig: ApiConfig) {

    /**
     * One client serves every call, so its connection pool and threads are reused across requests.
     */
    private val http = OkHttpClient()

    suspend fun requestGuestToken(): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val request = Request.Builder().url(apiConfig.getGuestLoginUrl()).post("{}".toRequestBody("application/json".toMediaType())).build()
            // use closes the response whether parsing succeeds or throws.
            http.newCall(request).execute().use { response ->
                val text = response.body.string()
                if (!response.isSuccessful) error("Guest login failed: ${response.code}")
                // When the body has no "key" field, get returns null and asString then throws;
                // runCatching reports that as a failure.
                Gson().fromJson(text, JsonObject::class.java).get("key").asString
            }
        }
    }

    suspend fun fetchUserProfile(token: String): Result<UserProfileResponse> = withContext(Dispatchers.IO) {
        runCatching {
            // Both "abc" and "Token abc" end up as the header value "Token abc".
            val key = if (token.startsWith("Token ")) token else "Token $token"
            val request = Request.Builder().url(apiConfig.getUserProfileUrl()).header("Authorization", key).build()
            http.newCall(request).execute().use { response ->
                val text = response.body.string()
                if (!response.isSuccessful) error("Profile failed: ${response.code}")
                Gson().fromJson(text, UserProfileResponse::class.java)
            }
        }
    }

    suspend fun deleteAccount(token: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val key = if (token.startsWith("Token ")) token else "Token $token"
            // No body is read here; only the status code decides success.
            val request = Request.Builder().url(apiConfig.getUserProfileUrl()).header("Authorization", key).delete().build()
            http.newCall(request).execute().use { response ->
                if (!response.isSuccessful) error("Account deletion failed: ${response.code}")
            }
        }
    }
}
