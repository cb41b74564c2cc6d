/*
 * Bridges a playback CompletionCallback to the preview view model: on completion it passes that
 * model to the static markPlayedById.
 */
package app.callback

import app.ads3.PreviewViewModel
import app.processing.callbacks.CompletionCallback

/** The denoise preview's video player callback: playback of the result marks it played. */
class DialogManager(private val viewModel: PreviewViewModel) : CompletionCallback {
    override fun onComplete() {
        PreviewViewModel.markPlayedById(viewModel)
    }
}
