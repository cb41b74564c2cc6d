/*
 * Holds the identity of the calling app and user for each chat request. The three-argument
 * constructor fills appBundleID with a fixed string.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = ClientInfoSerializer::class)
data class ClientInfo(
    val appBundleID: String,
    val userId: String,
    val appVersion: String,
    val locale: String,
) {
    constructor(userId: String, appVersion: String, locale: String) :
        this(
            appBundleID = "com.valronia.video_compressor",
            userId = userId,
            appVersion = appVersion,
            locale = locale,
        )
}
