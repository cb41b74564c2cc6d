/*
 * Two singleton ResultState markers for batch-card rows, told apart by identity and shown through
 * their toString labels.
 */
package app.chat.ui

/** A file of a batch card that waits for its turn (the renderer's queued row). */
object FileKindVideo : ResultState {
    override fun toString(): String = "Queued"
}

/** A file of a batch card that the batch's end left undone (the renderer's stopped row). */
object ItemKindDone : ResultState {
    override fun toString(): String = "Stopped"
}
