/*
 * Handles one press: it launches the press-start task in scope, suspends until the press scope
 * reports a release, and then launches the press-end task with that result.
 */
package app.core2

import effects.PressEndTask
import geometry.PointerOffset
import gesture.PressScope
import gesture.PressScopeImpl
import gesture.PressStartTask
import interaction.InteractionHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import runtime.WritableState

// Press handler: starts the press feedback, waits for the release, then finishes the press feedback
class ObserveStateCoroutine(
    private val scope: CoroutineScope,
    private val state: WritableState,
    private val processor: InteractionHolder
) : suspend (PressScope, PointerOffset) -> Unit {
    override suspend fun invoke(pressScope: PressScope, offset: PointerOffset) {
        // Launched rather than awaited, so waiting for the release begins at once.
        scope.launch(block = PressStartTask(state, offset, processor, null, 2))
        val released = (pressScope as PressScopeImpl).awaitRelease()
        scope.launch(block = PressEndTask(state, released, processor, null))
    }
}
