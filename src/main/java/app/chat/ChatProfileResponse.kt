package app.chat

import kotlinx.serialization.Serializable

/** Body of accounts/v1/user/profile/: only the id is read. */
@Serializable
data class ChatProfileResponse(val id: Long)
