/*
 * Handles one drag gesture in a pointer-input scope. It waits for a first down and then a drag
 * start, passes up.c to onSize, and drives drag with block wrapped in DragCallback. onSuccess or
 * onFailure then runs once.
 */
package app.auth

import java.util.concurrent.CancellationException

class PendingActionsRunner(
    private val onSize: (y0.b_2) -> Unit,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val block: Function2<*, *, *>,
) {
    suspend fun K0.D_2.run() {
        try {
            val pointerInputChangeAwaitFirstDown: K0.q_2 = awaitFirstDown()
            val up: K0.q_2? = awaitDragStart(pointerInputChangeAwaitFirstDown.a)
            // When awaitDragStart returns null, neither onSuccess nor onFailure runs.
            if (up != null) {
                onSize(y0.b_2(up.c))
                val success: Boolean = drag(up.a, DragCallback(0, block))
                if (success) {
                    // Consume the changes of the current event that pass the check
                    val upX = currentEvent.changes
                    for (iMutableList in 0 until upX.size) {
                        val type = upX.get(iMutableList)
                        if (K0.p_2.b(type)) {
                            type.a()
                        }
                    }
                    onSuccess()
                } else {
                    onFailure()
                }
            }
        } catch (e: CancellationException) {
            onFailure()
            throw e
        }
    }
}
