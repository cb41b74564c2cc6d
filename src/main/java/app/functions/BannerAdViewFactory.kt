/*
 * Builds the banner's Android view for AndroidView. It inflates the layout and shows or hides the
 * cross-promo button from remote config, then wires that button's click handler. Finally it
 * creates and loads a LanviTecViewModel on the ad container. The model goes into slot 0 of the
 * shared array, and each call overwrites that slot.
 */
package app.functions

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import app.ads2.LanviTecViewModel
import app.screens.ClickHandler
import com.valronia.video_compressor.remoteConfig.RemoteConfig

class BannerAdViewFactory(
    private val layoutRes: Int,
    private val firstViewId: Int,
    private val secondViewId: Int,
    private val ads: Array<LanviTecViewModel?>,
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner
) : (Context) -> View {

    override fun invoke(context: Context): View {
        // With no parent the inflater ignores the root's XML layout params; the cast throws if the
        // layout root is not a ViewGroup.
        val adView = LayoutInflater.from(context)
            .inflate(layoutRes, null, false) as ViewGroup

        adView.visibility = View.VISIBLE

        val adLayout = adView.findViewById<LinearLayout>(firstViewId)
        val buttonCross = adView.findViewById<Button>(secondViewId)

        val isLanviTecEnabled = RemoteConfig.getInstance().isLanviTecEnabled()
        // Safe calls let a layout without the button id skip the visibility and click setup.
        buttonCross?.visibility = if (isLanviTecEnabled) View.VISIBLE else View.GONE

        buttonCross?.setOnClickListener(ClickHandler(activity, 6))

        val lanviTecVM = LanviTecViewModel(
            activity,
            adLayout,
            lifecycleOwner
        )
        // Loading starts as soon as the view is built, before it is attached.
        lanviTecVM.load()
        // If load() throws, the slot keeps whatever it held before.
        ads[0] = lanviTecVM

        return adView
    }
}
