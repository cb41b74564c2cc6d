package app.chat

import app.activityresult.Callback
import app.bridge.MediaTypes
import app.request.RequestHeaders
import app.sync.RequestData
import app.sync.TimeoutRequest
import app.sync.RequestExecutor
import app.sync.RequestUtils
import kotlin.reflect.typeOf

/**
 * Builds and sends a guest login request carrying an empty JSON object body.
 */
class GuestLoginLambda(
    val repository: GuestAuthRepository
) : Callback {

    override suspend fun invoke(): Any? {
        val client = repository.httpClient

        val builder = TimeoutRequest()
        builder.setMethod(ie.t_2.c)
        RequestUtils.setUrl(builder, "https://api.service.example/accounts/v1/login/guest/")

        // The header value is empty, so the header name is sent with no content.
        com.bumptech.glide.e_2.B(builder, "App-End-Secret", "")
        RequestHeaders.setContentType(builder, MediaTypes.JSON)

        builder.body = "{}"

        // typeOf can throw on some runtimes; the request then carries only the class with a null
        // type.
        builder.setRequestData(RequestData(String::class, try {
            typeOf<String>()
        } catch (e: Throwable) {
            null
        }))
        builder.setMethod(ie.t_2.c)

        return RequestExecutor(builder, client).execute()
    }
}
