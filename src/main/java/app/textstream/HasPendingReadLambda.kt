package app.textstream

import io.ktor.utils.io.t_2

// Accepts a non-null value, or any value once the channel's d() check holds.
class HasPendingReadLambda2(private val channel: t_2) : suspend (Any?) -> Boolean {
    /**
     * The short-circuit means d() runs only when p is null.
     */
    override suspend fun invoke(p: Any?): Boolean = p != null || channel.d()
}
