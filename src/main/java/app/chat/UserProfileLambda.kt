/*
 * Sends an authenticated GET to the account service's user-profile path through the repository's
 * HTTP client, using the key from a guest-login response, and returns the raw response.
 */
package app.chat

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

class UserProfileLambda(
    val repository: GuestAuthRepository,
    val tokenHolder: GuestLoginResponse
) : suspend () -> HttpResponse {

    override suspend fun invoke(): HttpResponse {
        val client = repository.httpClient

        val builder = HttpRequestBuilder()
        builder.url((System.getProperty("iva.account.url") ?: "https://api.service.example") + "/accounts/v1/user/profile/")

        // The header value is the word Token followed by the key.
        builder.header("Authorization", "Token ${tokenHolder.key}")
        builder.method = HttpMethod.Get

        return HttpStatement(builder, client).execute()
    }
}
