/*
 * Wraps one repository insert of stored JSON text as a Runnable, so the write happens on whatever
 * thread runs it.
 */
package app.engine

import app.history.HistoryRepository

/** Writes one history record ([json]); [kind] 2 inserts a finished IVA job. */
class HistoryInsertTask(
    private val repository: HistoryRepository,
    private val recordId: String?,
    private val json: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        repository.insert(json)
    }
}
