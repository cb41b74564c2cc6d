/*
 * Pairs probed stream info with a path that may be null.
 */
package app.compressor

import app.media.probe.MediaStreamInfo

data class SingleFileSetup(val info: MediaStreamInfo, val path: String?)
