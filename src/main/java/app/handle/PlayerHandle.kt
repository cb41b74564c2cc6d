package app.handle

import app.player.VideoPlayer

/** The video preview's handle: the player whose picture and position the preview's view shows. */
class PlayerHandle(@JvmField val third: VideoPlayer)
