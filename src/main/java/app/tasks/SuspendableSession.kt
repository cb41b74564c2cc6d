package app.tasks

import action.SessionBlock

/**
 * Closeable session that runs a suspending block.
 */
interface SuspendableSession : AutoCloseable {
    /**
     * readOnly picks the connection role used to run the block.
     */
    suspend fun execute(readOnly: Boolean, block: SessionBlock): Any?
}
