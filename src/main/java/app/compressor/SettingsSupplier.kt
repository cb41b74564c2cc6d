/*
 * Wraps a deferred settings click as a no-argument function. Invoking it logs and sends the
 * preview event only for kind 7.
 */
package app.compressor

/** A click of the settings screen deferred until a locked feature is unlocked; kind 7 = watch the preview. */
class SettingsSupplier(private val kind: Int, private val viewModel: ProfileScreenViewModel) : () -> Unit {
    override fun invoke() {
        // Any other kind does nothing when invoked.
        if (kind == 7) {
            ProfileScreenViewModel.logPreviewEvent()
            viewModel.sendEvent(WatchPreviewPurchaseEvent)
        }
    }
}
