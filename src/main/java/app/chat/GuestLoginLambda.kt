/*
 * Sends the guest-login request, a POST with a JSON body holding an empty object, to the account
 * service's guest-login path through the repository's HTTP client, and returns the raw response.
 * The base URL comes from the iva.account.url system property when it is set, otherwise from a
 * fixed default.
 */
package app.chat

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf

class GuestLoginLambda(
    val repository: GuestAuthRepository
) : suspend () -> HttpResponse {

    @OptIn(InternalAPI::class)
    override suspend fun invoke(): HttpResponse {
        val client = repository.httpClient

        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Post
        builder.url((System.getProperty("iva.account.url") ?: "https://api.service.example") + "/accounts/v1/login/guest/")

        builder.header("App-End-Secret", "")
        builder.contentType(ContentType.Application.Json)

        builder.setBody("{}")

        // Records String as the body type; if typeOf throws, the type info keeps only the class
        // and a null Kotlin type.
        builder.bodyType = TypeInfo(String::class, try {
            typeOf<String>()
        } catch (e: Throwable) {
            null
        })
        builder.method = HttpMethod.Post

        // Runs the built request on the repository's client and returns its response.
        return HttpStatement(builder, client).execute()
    }
}
