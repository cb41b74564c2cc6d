/*
 * Fills a container with a random cross-promo product, using the banner or native promo settings
 * the owner holds for that kind. A product is picked only when the cache reports products and the
 * loaded list is not empty; otherwise the container keeps its current views.
 */
package app.ads2

import android.content.Context
import android.view.ViewGroup
import lanvitec.cache.LanviTecUtils
import kotlin.random.Random

/** Kind value for banner ads; any other value means a native ad. */
internal const val KIND_BANNER = 0

/**
 * Shows a randomly picked cross-promo product in the container.
 */
class AdViewInserter(
    private val kind: Int,
    private val owner: LanviTecViewModel,
    private val context: Context,
    private val container: ViewGroup,
) {
    suspend fun insert() {
        if (kind == KIND_BANNER) {
            val banner = owner.bannerPromo.value
            val factory = banner.viewFactory
            if (LanviTecUtils.hasProducts(context)) {
                // Random.nextInt(size) gives an index from 0 to size-1, so with 3 products index
                // 0, 1 or 2 may be shown.
                val product = LanviTecUtils.loadProducts(context.applicationContext)
                    .takeIf { it.isNotEmpty() }
                    ?.let { it[Random.nextInt(it.size)] }
                if (product != null) {
                    // Banners also pick a random layout style, while the native path always uses
                    // the first layout id.
                    val style = banner.layoutIds[Random.nextInt(banner.layoutIds.size)]
                    val view = factory.value.createView(context, style)
                    factory.value.bind(view, product, true, true)
                    // Old views are removed only once a product exists and its view is built and
                    // bound.
                    container.removeAllViews()
                    container.addView(view)
                }
            }
        } else {
            val native = owner.nativePromo.value
            val factory = native.viewFactory
            if (LanviTecUtils.hasProducts(context)) {
                val product = LanviTecUtils.loadProducts(context.applicationContext)
                    .takeIf { it.isNotEmpty() }
                    ?.let { it[Random.nextInt(it.size)] }
                if (product != null) {
                    val view = factory.value.createView(context, native.layoutIds[0])
                    container.removeAllViews()
                    container.addView(view)
                    factory.value.bind(view, product, true, true)
                }
            }
        }
    }
}
