/*
 * Pairs a notification with a timestamp as a compression settings fragment.
 */
package app.dispatch2

import protocol.Notification

class TimedNotification(
    val timestamp: Long,
    val notification: Notification,
) : CompressionSettingsFragment()
