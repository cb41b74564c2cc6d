package app.chat

import app.activityresult.Callback
import app.sync.RequestExecutor
import app.sync.RequestUtils
import app.sync.TimeoutRequest

/**
 * Fetches the profile for the token held by tokenHolder.
 */
class UserProfileLambda(
    val repository: GuestAuthRepository,
    val tokenHolder: BatchScreenListener
) : Callback {

    override suspend fun invoke(): Any? {
        val client = repository.httpClient

        val builder = TimeoutRequest()
        RequestUtils.setUrl(builder, "https://api.service.example/accounts/v1/user/profile/")

        // The header is built as "Token <value>"; a null token would be sent as the text "null".
        com.bumptech.glide.e_2.B(builder, "Authorization", "Token ${tokenHolder.token}")
        builder.setMethod(ie.t_2.b)

        return RequestExecutor(builder, client).execute()
    }
}
