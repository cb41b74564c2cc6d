/*
 * Request body pairing client info with an optional timestamp, encoded by
 * ChatInitRequestSerializer.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = ChatInitRequestSerializer::class)
public data class ChatInitRequest(val client: ClientInfo, val timestamp: String? = null) {
    public companion object
}
