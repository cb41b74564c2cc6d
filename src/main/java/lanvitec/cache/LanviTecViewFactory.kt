/*
 * Inflates cross-promo cards of one type, fills them with a product and wires their tap areas.
 * createView records the layout it inflated, bind attaches install and close listeners to
 * whichever areas the layout has, and handleClick logs an install tap with that recorded layout
 * before opening the store page. createView must run before taps are handled, or the log carries
 * layout 0. One factory shared by several cards logs only the layout it inflated last.
 */
package lanvitec.cache

import android.content.Context
import android.view.View
import lanvitec.callbacks.LanviTecCallback
import org.draranor.cross_promo.R
import org.draranor.cross_promo.eventlogging.EventLogger
import org.draranor.cross_promo.helpers.LanviTecAd
import org.draranor.cross_promo.helpers.LanviTecType
import org.draranor.cross_promo.helpers.Utils
import org.draranor.cross_promo.model.LanviTecProduct

/**
 * Makes cross-promo cards (banner or native) of one type: inflates a card layout, fills it with a
 * product and wires its install and close taps.
 */
class LanviTecViewFactory(private val lanviTecType: LanviTecType) {
    /** Told when the card's close button is tapped; read at tap time. */
    @JvmField
    var callback: LanviTecCallback? = null
    /**
     * The layout last passed to createView; 0 until then.
     */
    private var layoutId = 0

    fun createView(context: Context, layoutId: Int): View {
        this.layoutId = layoutId
        return LanviTecAd(lanviTecType).inflateAd(context, layoutId)
    }

    fun bind(view: View, product: LanviTecProduct, canClose: Boolean, canShowAdAttr: Boolean) {
        LanviTecAd(lanviTecType).initViewAndPopulateAd(view, product, canClose, canShowAdAttr)
        val context = view.context
        // Each install area gets its own listener with its own index; areas the layout lacks are
        // skipped by the null-safe call.
        view.findViewById<View>(R.id.btnInstall)?.setOnClickListener(LanviTecInstallClickListener(this, context, product, 0))
        view.findViewById<View>(R.id.cvInstallBtn)?.setOnClickListener(LanviTecInstallClickListener(this, context, product, 1))
        view.findViewById<View>(R.id.clInstallBtn)?.setOnClickListener(LanviTecInstallClickListener(this, context, product, 2))
        view.findViewById<View>(R.id.clCrossRootView)?.setOnClickListener(LanviTecInstallClickListener(this, context, product, 3))
        // Close buttons get listeners from this factory, which reach the callback field when
        // tapped.
        view.findViewById<View>(R.id.ibCancel)?.setOnClickListener(CloseClickListener(this, 0))
        view.findViewById<View>(R.id.cvClose)?.setOnClickListener(CloseClickListener(this, 1))
    }

    /** An install tap: logs it under the tapped area and opens the app's store page. */
    fun handleClick(context: Context, product: LanviTecProduct, clickArea: String) {
        // The log carries the type name and the recorded layout along with the tapped area.
        Utils.logInstallEvent(context, EventLogger(), lanviTecType.name, layoutId, product, clickArea)
        Utils.openTargetAppInPlayStore(context, product.pkg_name, lanviTecType)
    }
}
