/*
 * Resets the preview after an interrupted volume update: it clears the running flag in shared
 * preferences, reapplies the current preview mode, re-enables the controls and ends the processing
 * state.
 */
package app.jobs

import app.ads3.PreviewViewModel
import appprefs.PrefsHolder
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Kind 7: the preview resumes an interrupted volume update on the original sound; it plays the
 * original and gives the volume slider back.
 */
class OriginalPreviewTask(
    private val viewModel: PreviewViewModel,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When no preferences editor is held, the flag is left as it was.
        PrefsHolder.editor?.putBoolean("volume_update_process_is_running", false)?.apply()
        viewModel.setPreviewMode(viewModel.previewModeState.value)
        viewModel.enabledState.value = true
        viewModel.isProcessing.value = false
    }
}
