/*
 * Watches the shared selection timestamp for as long as the calling scope lives, and resets the
 * view model when a positive stamp arrives.
 */
package app.compressor

import app.holder.MediaSelectionHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop

/** Runs while the profile screen shows: a new selection handed over meanwhile (kind 1) resets the view model to it. */
class ProfileFlowCollector(private val viewModel: ProfileScreenViewModel, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // drop(1) skips the first value collected, so only a later stamp can cause a reset. A
        // stamp of 0 or below never resets.
        MediaSelectionHolder.selectionTimestamp.drop(1).collect { stamp ->
            if (stamp > 0) viewModel.resetForNewSelection()
        }
    }
}
