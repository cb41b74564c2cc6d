/*
 * Exposes a buffered source as an image source, with reads and close synchronized so that any read
 * after close fails its check.
 */
package coil.decode.throttle

import app.imaging.ImageUtils
import app.io.BufferedSource
import app.io.Sources
import app.metadata.FloatMath

class BufferedImageSource(
    backing: BufferedSource,
    override val metadata: FloatMath,
) : ImageSource() {

    private val backing: BufferedSource? = backing
    private var closed = false

    @get:Synchronized
    override val source: BufferedSource
        get() {
            check(!closed) { "closed" }
            // Without a buffered source the fallback fails with a NullPointerException.
            return backing ?: Sources.DEFAULT.open(null!!)
        }

    @Synchronized
    override fun close() {
        // Set before the backing source is closed, so a later read of source fails the closed
        // check.
        closed = true
        backing?.let { ImageUtils.closeQuietly(it) }
    }
}
