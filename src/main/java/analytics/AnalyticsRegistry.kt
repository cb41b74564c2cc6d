/*
 * Holds the two analytics clients in nullable slots next to atomic ready flags, so a flag can be
 * checked from any thread without locking.
 */
package analytics

import primaryclient.PrimaryClient
import secondaryclient.SecondaryClient
import java.util.concurrent.atomic.AtomicBoolean

/** The editor's analytics clients, each with a flag that is set once the client is built. */
object AnalyticsRegistry {
    var primaryClient: PrimaryClient? = null
    val primaryClientReady = AtomicBoolean(false)
    var secondaryClient: SecondaryClient? = null
    val secondaryClientReady = AtomicBoolean(false)
}
