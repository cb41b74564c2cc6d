/*
 * Serves a player handle two ways chosen by kind: kind 0 seeks to a Float position, and any other
 * kind builds a controller-less PlayerView from a Context, bound to the handle's exoPlayer.
 */
package app.player2

import android.content.Context
import androidx.media3.ui.PlayerView
import app.handle.PlayerHandle

class PlayerViewLambda(
    private val holder: PlayerHandle,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(item: Any?): Any {
        return when (kind) {
            0 -> {
                // Truncates toward zero, e.g. 1500.9f becomes 1500.
                val seekValue = (item as Float).toInt()
                val player = this.holder.third

                if (player.canPlay()) {
                    // Clamps into 0..duration, e.g. -20 becomes 0; a negative duration makes
                    // coerceIn throw.
                    val target = seekValue.toLong().coerceIn(
                        0L,
                        player.duration.value
                    )

                    player.positionState.value = target

                    player.exoPlayer?.seekTo(target)
                    player.soundPlayer?.seekTo(target.toFloat())
                    player.audioPlayer?.seek(target)
                }

                Unit
            }

            else -> {
                val ctx = item as Context

                PlayerView(ctx, null).apply {
                    player = this@PlayerViewLambda.holder.third.exoPlayer
                    useController = false
                }
            }
        }
    }
}
