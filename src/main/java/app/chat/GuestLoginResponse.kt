/*
 * Carries the required key string, read and written by GuestLoginResponseSerializer.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = GuestLoginResponseSerializer::class)
data class GuestLoginResponse(
    val key: String,
) {
    companion object
}
