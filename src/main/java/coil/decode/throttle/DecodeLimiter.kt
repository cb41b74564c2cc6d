/*
 * Pairs a coroutine semaphore sized by permits with an orientation policy; all instances compare
 * equal and share one hash code.
 */
package coil.decode.throttle

import coil.decode.ExifOrientationPolicy
import kotlinx.coroutines.sync.Semaphore

class DecodeLimiter(
    permits: Int,
    val orientationPolicy: ExifOrientationPolicy,
) {
    val semaphore = Semaphore(permits)

    override fun equals(other: Any?): Boolean {
        return other is DecodeLimiter
    }

    override fun hashCode(): Int {
        return DecodeLimiter::class.java.hashCode()
    }
}
