/*
 * Configures and starts one banner ad request when invoked as a suspend function; the scope
 * argument is not used. It gives the holder a new view, derives an AdSize from the model's size
 * setting, and falls back to the standard banner when no Activity can be found. It then sets the
 * ad unit, attaches a BannerAdListener and loads a default request, so the holder's model must
 * already be set before invoking.
 */
package ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.DisplayMetrics
import app.ads.model.BannerAdModel
import banner.BannerAdHolder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.draranor.composeAdModule.common.adMob._enum.BannerAdSize
import kotlinx.coroutines.CoroutineScope

/** Creates the holder's [AdView] and applies the size and ad unit of its [BannerAdModel]. */
class BannerAdLoadLambda(
    val adHolder: BannerAdHolder,
    val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        adHolder.adView = AdView(context)
        val sizeConfig: AdSize
        // The cast throws ClassCastException if the holder's model is not a BannerAdModel, before
        // any size is chosen.
        val bannerAdModel = adHolder.adModel as BannerAdModel

        // Unwrap the context to find the hosting activity, if any
        var activity: Activity?
        try {
            var current: Context = context

            // The loop stops at the first Activity or at a context that is not a wrapper, so an
            // application context ends with activity null.
            while (current !is Activity && current is ContextWrapper) {
                current = current.baseContext
            }

            if (current is Activity) {
                activity = current
            } else {
                activity = null
            }
        } catch (e: Exception) {
            activity = null
        }

        when (bannerAdModel.size) {
            BannerAdSize.ANCHORED_ADAPTIVE -> {
                val display = activity?.windowManager?.defaultDisplay
                if (display != null) {
                    val metrics = DisplayMetrics()
                    display.getMetrics(metrics)
                    // Converts physical pixels to density-independent width, which the adaptive
                    // size call takes; for example 1080 px at density 2.75 gives 392.7, truncated
                    // to 392.
                    val widthPixels = metrics.widthPixels / metrics.density
                    sizeConfig = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthPixels.toInt())
                } else sizeConfig = AdSize.BANNER
            }
            BannerAdSize.INLINE_ADAPTIVE -> {
                if (activity == null) {
                    sizeConfig = AdSize.BANNER
                } else {
                    val width = bannerAdModel.width
                    val maxHeight = bannerAdModel.maxHeight
                    // Without a max height the inline size follows the current orientation; with
                    // one, both the model's width and maxHeight bound it.
                    if (maxHeight == null) {
                        sizeConfig = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, width)
                    } else {
                        sizeConfig = AdSize.getInlineAdaptiveBannerAdSize(width, maxHeight)
                    }
                }
            }
            BannerAdSize.LARGE -> sizeConfig = AdSize.LARGE_BANNER
            BannerAdSize.MEDIUM -> sizeConfig = AdSize.MEDIUM_RECTANGLE
            else -> sizeConfig = AdSize.SMART_BANNER
        }

        adHolder.adView.setAdSize(sizeConfig)
        // An ad unit id already on the view is kept.
        if (adHolder.adView.getAdUnitId() == null) {
            adHolder.adView.setAdUnitId(bannerAdModel.adUnitId)
        }

        // The listener is attached to the view and the request is loaded
        adHolder.adView.adListener = BannerAdListener(adHolder)
        adHolder.adView.loadAd(AdRequest.Builder().build())
    }

}
