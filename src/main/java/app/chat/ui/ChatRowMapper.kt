/*
 * Gives chat rows a new state, with the path chosen by mode: mode 0 maps a whole list and any
 * other mode a single row.
 */
package app.chat.ui

class ChatRowMapper(private val replacement: ResultState, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> {
                val rows = value as List<BatchFileRow>
                // FileKindVideo rows become ItemKindDone, CompressingState2 rows take replacement,
                // and all other rows pass through as they are.
                rows.map { row: BatchFileRow ->
                    when (row.state) {
                        is FileKindVideo -> row.copy(state = ItemKindDone)
                        is CompressingState2 -> row.copy(state = replacement)
                        else -> row
                    }
                }
            }
            else -> {
                // The row's current state is ignored here.
                val row = value as BatchFileRow
                row.copy(state = replacement)
            }
        }
    }
}
