package events

/** Posted on EventBus when the picker's selection changes: how many items the list holds and how many are picked. */
data class SelectionSummary(val listSize: Int, val selected: Int)
