package app.actions

/**
 * Groups the files of one chat request under a single batch id.
 */
data class ChatBatch(
    val batchId: String,
    val files: ArrayList<ChatJobFile>,
)
