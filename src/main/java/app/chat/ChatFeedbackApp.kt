/*
 * A serializable value holding platform, version code and version name, each with a constructor
 * default.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = ChatFeedbackAppSerializer::class)
data class ChatFeedbackApp(val platform: String = "android", val versionCode: Int = 6000373, val versionName: String = "21.8.0") {
    companion object
}
