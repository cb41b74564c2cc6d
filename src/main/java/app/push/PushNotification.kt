/*
 * Holds one push notification's fields; content, link and version fields may be null, while
 * channel, priority and campaign are required.
 */
package app.push

data class PushNotification(
    val title: String?,
    val shortDesc: String?,
    val longDesc: String?,
    val icon: String?,
    val image: String?,
    val packageName: String?,
    val deepLinkUrl: String?,
    val minimumAppVersionCode: String?,
    val channelId: String,
    val channelName: String,
    val channelDescription: String,
    val priority: String,
    val campaign: String
)
