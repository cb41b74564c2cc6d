/*
 * Renders a banner ad in Compose by inflating an XML layout through AndroidView. Nothing is drawn
 * when no activity is current or the ad-free flag is set. The position picks a layout and two view
 * ids for BannerAdViewFactory, which puts the LanviTecViewModel it creates into a one-slot holder.
 * A disposable effect built on that same holder receives the model for release. The ad-free flag
 * sits in remembered state that is also handed to the lifecycle effect.
 */
package app.functions

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.ads2.LanviTecViewModel
import app.banner.BannerReleaseEffect
import app.compose.LifecycleEffect
import app.navigation.ScreenNavigator
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.AdConstants2
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.views.BannerAdPosition

object BannerAdHost {
    @Composable
    fun showBannerAd(
        position: BannerAdPosition,
        modifier: Modifier
    ) {
        val owner = LocalLifecycleOwner.current
        // Looked up once for this call site; with no current activity the composable returns
        // before any effect is registered.
        val activity = remember { ScreenNavigator.getCurrentActivity() } ?: return
        // Seeded from isAdFree() only on first composition; later changes show up only through
        // writes to this state.
        val removeState = remember { mutableStateOf(AdConstants2.isAdFree()) }
        // Keyed on the owner, so a new lifecycle owner disposes the old effect and builds a new
        // one bound to the same state.
        DisposableEffect(owner, remember(owner) { LifecycleEffect(owner, removeState, 1) })

        // Checked after the lifecycle effect is registered, so that effect stays active while the
        // banner is hidden.
        if (removeState.value) return

        val layoutRes: Int
        val firstViewId: Int
        val secondViewId: Int
        when (position) {
            BannerAdPosition.BOTTOM -> {
                layoutRes = R.layout.home_bottom_banner
                firstViewId = R.id.ll_placeholder
                secondViewId = R.id.lay_cross_promo_btn_cross_promo
            }
            BannerAdPosition.TOP -> {
                layoutRes = R.layout.home_top_banner
                firstViewId = R.id.ll_banner
                secondViewId = R.id.lay_cross_promo_top_btn_cross_promo
            }
        }
        // Shared by the factory, which writes slot 0, and the release effect, which reads it;
        // remembered so both keep the same array across recompositions.
        val lanviTecHolder = remember { arrayOfNulls<LanviTecViewModel>(1) }
        AndroidView(
            factory = remember(layoutRes, firstViewId, secondViewId, activity, lanviTecHolder, owner) {
                BannerAdViewFactory(
                    layoutRes,
                    firstViewId,
                    secondViewId,
                    lanviTecHolder,
                    activity,
                    owner
                )
            },
            modifier = Modifier.fillMaxWidth()
        )
        // Keyed on Unit, so the release effect is built once and disposed only when this
        // composable leaves the composition.
        DisposableEffect(Unit, remember(lanviTecHolder) { BannerReleaseEffect(lanviTecHolder, 28) })
    }
}
