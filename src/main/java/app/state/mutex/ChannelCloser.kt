/*
 * Closing offers one unit on a rendezvous channel, which arrives only if a receiver is waiting.
 */
package app.state.mutex

import kotlinx.coroutines.channels.Channel
import scope.Closeable2

class ChannelCloser(val owner: MutateRequest) : Closeable2 {
    val channel = Channel<Unit>()
    override fun close() {
        channel.trySend(Unit)
    }
}
