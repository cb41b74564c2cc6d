package handlers

import app.launcher.LaunchRouter
import app.processing5.DenoiseTask
import billing.ProductInfo

/** The store's products, each time they arrive: a limited-time offer armed by a deep link is shown once both of its products are there. */
class ScreenChangeHandler(
    @JvmField val kind: Int,
    private val target: DenoiseTask,
    private val resolver: LaunchRouter
) : (Any?) -> Any? {
    override fun invoke(products: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        (products as List<ProductInfo?>?)?.let { target.notifyOffer(it, resolver) }
        return Unit
    }
}
