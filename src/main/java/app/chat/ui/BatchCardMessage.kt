package app.chat.ui

/** A batch card: one row per file of the batch. */
data class BatchCardMessage(override val id: Long, val rows: List<BatchFileRow>) : Identifiable
