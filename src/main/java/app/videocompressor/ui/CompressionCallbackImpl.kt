package app.videocompressor.ui

import android.os.Handler

/** A callback of the legacy compressor screen; a tap on a video drops what its handler still has queued. */
class CompressionCallbackImpl(@JvmField val handler: Handler)
