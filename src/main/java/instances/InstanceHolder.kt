/*
 * Holds one shared player reference that other code sets, reads and clears.
 */
package instances

import androidx.media3.common.Player

/** The media player that is playing now, paused when its screen goes to the background. */
object InstanceHolder {
    var current: Player? = null
}
