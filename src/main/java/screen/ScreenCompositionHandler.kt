package screen

import g0.F_2
import g0.G_2
import g0.p0_2

internal class ScreenCompositionHandler(
    private val configurationChecker: ChatStatusInfo,
    private val factory: (G_2) -> F_2
) : p0_2 {
    private var handle: F_2? = null

    override fun a() {
        // A handle is built from the shared state each time a() runs.
        handle = factory.invoke(ScreenHost.sharedState)
    }

    override fun c() {
    }

    override fun d() {
        // While the activity is changing configurations the handle is kept alive instead of disposed.
        handle?.takeIf { configurationChecker.activity?.isChangingConfigurations != true }?.dispose()
        // The reference is cleared whether or not the handle was disposed.
        handle = null
    }
}
