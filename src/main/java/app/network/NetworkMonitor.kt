/*
 * Scans the interfaces again on every read. This checks only for a live non-loopback interface,
 * not that the internet is reachable. Any lookup error counts as offline.
 */
package app.network

import java.net.NetworkInterface

/**
 * Whether the device has a network: any interface that is up, other than loopback.
 */
object NetworkMonitor {
    val isConnected: Boolean
        get() = try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any { it.isUp && !it.isLoopback }
        } catch (e: Exception) {
            false
        }
}
