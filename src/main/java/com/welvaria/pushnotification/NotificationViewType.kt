/*
 * Distinguishes collapsed from expanded notification views within this module.
 */
package com.welvaria.pushnotification

internal enum class NotificationViewType {
    COLLAPSEDVIEW,
    EXPANDEDVIEW
}
