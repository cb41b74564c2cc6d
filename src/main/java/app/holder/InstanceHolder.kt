/*
 * Process-wide slots, null until a screen sets them, for one player and its handle.
 */
package app.holder

import app.handle.PlayerHandle
import app.player.VideoPlayer

/** The denoise preview's video player and the handle its view shows. */
object InstanceHolder {
    @JvmField
    var videoPlayer: VideoPlayer? = null

    @JvmField
    var playerHandle: PlayerHandle? = null
}
