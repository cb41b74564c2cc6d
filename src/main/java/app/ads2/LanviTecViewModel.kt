/*
 * Keeps a container and one refresh job per card kind. load starts the product read and launches
 * the banner refresh loop in the owner's lifecycle scope, replacing any earlier loop. release
 * cancels both jobs, clears the container's views and drops the container. The jobs also end when
 * the lifecycle scope is cancelled.
 */
package app.ads2

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lanvitec.cache.LanviTecUtils
import lanvitec.cache.LanviTecViewFactory
import org.draranor.cross_promo.R
import org.draranor.cross_promo.helpers.LanviTecType

/**
 * Cross-promo cards in one container: load fills it with a promoted app at once and refreshes it
 * at the remote-config interval while the owner's lifecycle lasts.
 */
class LanviTecViewModel(
    private val context: Context,
    container: ViewGroup?,
    private val lifecycleOwner: LifecycleOwner,
) {
    /** The container the cards go into; null once released, which ends the refresh loops. */
    var adContainer: ViewGroup? = container
    var bannerRefreshJob: Job? = null
    var nativeRefreshJob: Job? = null

    /**
     * The factory is lazy, so it is built only on first use. The slot sits in Compose state, so
     * assigning a new slot triggers recomposition of readers.
     */
    val bannerPromo = mutableStateOf(
        PromoSlot(lazy { LanviTecViewFactory(LanviTecType.CROSS_BANNER_AD) }, listOf(R.layout.lanvitec_banner_ad))
    )
    val nativePromo = mutableStateOf(
        PromoSlot(lazy { LanviTecViewFactory(LanviTecType.CROSS_NATIVE_AD) }, listOf(R.layout.lanvitec_native_ad))
    )

    fun load() {
        // Starts reading the product list now, so it is there when the first card is made.
        LanviTecUtils.loadProducts(context.applicationContext)
        bannerRefreshJob?.cancel()
        // Cancelling before launching keeps one banner loop even when load is called again.
        // lifecycleScope cancels the loop when the owner is destroyed.
        bannerRefreshJob = lifecycleOwner.lifecycleScope.launch {
            AdRefreshLoop(KIND_BANNER, this@LanviTecViewModel, context).run(this)
        }
    }

    fun release() {
        bannerRefreshJob?.cancel()
        nativeRefreshJob?.cancel()
        adContainer?.removeAllViews()
        // Cleared only after its views are removed, so the views do not linger in a container that
        // nothing references.
        adContainer = null
    }

    /** A card kind: the factory that makes its views and the layouts it may use. */
    class PromoSlot(val viewFactory: Lazy<LanviTecViewFactory>, val layoutIds: List<Int>)
}
