/*
 * Holds a semaphore permit while it runs a blocking decode, so decoders sharing the semaphore run
 * no more decodes at once than it has permits. The result is cast to DecodeResult or null.
 */
package coil.decode.throttle

import app.auth.ActionWrapper
import app.screens2.LoadContext
import coil.decode.ExifOrientationPolicy
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class ThrottledDecoder(
    private val source: ImageSource,
    private val options: LoadContext,
    private val semaphore: Semaphore,
    private val orientationPolicy: ExifOrientationPolicy,
) {
    suspend fun decode(): DecodeResult? {
        // withPermit releases the permit when the block returns or throws.
        semaphore.withPermit {
            // The blocking work runs interruptibly while a permit is held.
            return runInterruptible(block = ActionWrapper(this, 12)) as DecodeResult?
        }
    }
}
