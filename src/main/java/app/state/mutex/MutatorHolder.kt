/*
 * Lets one request at a time own a composable. mutate publishes a ChannelCloser in Compose state
 * and suspends until that closer is closed. Content draws the supplied composable from the closer
 * only while one is published.
 */
package app.state.mutex

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf

class MutatorHolder(val state: @Composable (ChannelCloser, MutateRequest, () -> Unit) -> Unit) : Mutator {
    val mutex = MutatorMutex()
    val closer = mutableStateOf<ChannelCloser?>(null)

    override suspend fun mutate(value: MutateRequest) {
        val closer = ChannelCloser(value)
        // At equal priority a newer call cancels the running one, whose finally clears the state
        // before the new closer is set.
        mutex.mutate(MutatePriority.Default) {
            // Expose the closer while the mutation runs and wait until it is closed.
            try {
                this.closer.value = closer
                closer.channel.receive()
            } finally {
                this.closer.value = null
            }
        }
    }

    @Composable
    fun Content(modifier: () -> Unit) {
        val values = closer.value
        if (values == null) return
        state(values, values.owner, modifier)
    }
}
