package history

/**
 * The workflow history as the assistant's history tool reads it: the recent runs, or the entries
 * that match a run, an index range and field filters. Each reply is the JSON text for the model,
 * or null when nothing could be read.
 */
interface HistoryWriter {
    fun runs(count: Int?): String?

    fun entries(
        runId: String?,
        fromIndex: Int?,
        toIndex: Int?,
        node: String?,
        via: String?,
        who: String?,
        kind: String?,
        c: String?,
    ): String?
}
