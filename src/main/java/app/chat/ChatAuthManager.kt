package app.chat

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

public class ChatAuthManager(
  private val settings: RecordFactory,
  val httpClient: HttpClient,
) {
  /**
   * Volatile so a session set by one coroutine is seen by others; two concurrent first calls can
   * still both log in as guests.
   */
  @Volatile
  private var cachedSession: AuthCredentials? = null

  // Uses the in-memory session, then the persisted one, and only then logs in as a guest.
  public suspend fun loadSession(): AuthCredentials {
    val cached = this.cachedSession
    if (cached != null) {
      return cached
    }
    // Persisted lookup runs on the IO dispatcher; null means nothing stored yet.
    val persisted: AuthCredentials? = withContext(Dispatchers.IO) { settings.getCurrent() }
    if (persisted != null) {
      this.cachedSession = persisted
      return persisted
    }
    val fresh: AuthCredentials = this@ChatAuthManager.fetchGuestSession()
    // Persist before caching so a later process start finds the same guest session.
    withContext(Dispatchers.IO) { settings.put(fresh) }
    this.cachedSession = fresh
    return fresh
  }

  // Drops the session that the server rejected, in memory and in the store.
  public fun clear() {
    cachedSession = null
    settings.clear()
  }

  private suspend fun fetchGuestSession(): AuthCredentials {
    // Login and profile calls each get their own retry budget; the profile call needs the login
    // token.
    val token: GuestLoginResponse = this@ChatAuthManager.retryTransient(GuestLoginLambda(this@ChatAuthManager))
      .body<GuestLoginResponse>()
    val user: ChatProfileResponse = this@ChatAuthManager.retryTransient(UserProfileLambda(this@ChatAuthManager, token))
      .body<ChatProfileResponse>()
    // User id is turned into a string, so a numeric id such as 42 is stored as "42".
    return AuthCredentials(token.key, "${user.id}")
  }

  // Retries on I/O errors and 5xx responses with a linearly growing delay.
  private suspend fun retryTransient(action: suspend () -> HttpResponse): HttpResponse {
    var attempt: Int = 0
    while (true) {
      try {
        val response: HttpResponse = action()
        val status: Int = response.status.value
        // 5xx becomes an IOException so it shares the retry path; 4xx returns as is.
        if (status in 500..599) {
          throw IOException("guest-auth transient HTTP ${response.status.value}")
        }
        return response
      } catch (e: IOException) {
        attempt++
        if (attempt >= MAX_ATTEMPTS) {
          throw e
        }
        // With three attempts: waits 300 ms then 600 ms, and the third failure is thrown.
        delay(attempt * RETRY_BACKOFF_MS)
      }
    }
  }
}

private const val MAX_ATTEMPTS: Int = 3

private const val RETRY_BACKOFF_MS: Long = 300L

/** The chat code's other name for the guest session holder. */
typealias GuestAuthRepository = ChatAuthManager
