/*
 * Process-wide event flow that buffers one extra event, dropping the oldest, plus a volatile
 * enabled flag.
 */
package aichat.ui

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

object EventFlowHolder {
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    @Volatile var enabled: Boolean = false
}
