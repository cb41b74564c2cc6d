/*
 * Keeps the state for either an anchored menu popup or an ad load, picked by which constructor
 * runs, with untyped fields cast back to the type of that role. In the popup role, getPresenter
 * builds and caches a popup from the stored context, menu and anchor. showAt positions and shows
 * that popup, and onDismiss drops the cache so the next call builds a fresh one. In the ad role,
 * loadAd either posts a reused runnable to the main-thread handler after the first delay, or
 * launches a load coroutine on the IO scope.
 */
package app.ads.slot

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import app.ads6.NativeAdLoadCoroutine
import app.ads6.ShowDelayedRunnable
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

// Serves two roles: an anchored menu popup and a delayed ad loader. Each field holds the value of whichever role built it.
class AdSession {
    @JvmField
    var forceShowIcon: Boolean = false

    @JvmField
    var presenterCallback: Any? = null

    @JvmField
    var gravity: Int = 0

    // Dismiss listener for the popup, or the delayed runnable for the ad loader.
    @JvmField
    var callback: Any? = null

    // Context for the popup, or the delay array for the ad loader.
    @JvmField
    val contextOrDelays: Any

    @JvmField
    var menu: Any? = null

    @JvmField
    var anchorView: Any? = null

    @JvmField
    var overflowOnly: Boolean = false

    @JvmField
    val styleAttr: Int

    // Current popup, or the main-thread handler for the ad loader.
    @JvmField
    var presenter: Any? = null

    // Dismiss listener for the popup, or the coroutine scope for the ad loader.
    @JvmField
    var dismissCallback: Any? = null

    constructor(context: Context, menu: MenuModel, anchorView: View, overflowOnly: Boolean, styleAttr: Int, styleRes: Int) {
        gravity = Gravity.START
        // Attached to every popup that getPresenter builds.
        callback = PopupDismissListener(this, 0)
        contextOrDelays = context
        this.menu = menu
        this.anchorView = anchorView
        this.overflowOnly = overflowOnly
        this.styleAttr = styleAttr
    }

    constructor(delays: LongArray, styleAttr: Int) {
        this.styleAttr = styleAttr
        contextOrDelays = delays
        // Delayed ad runs are posted to the main thread; the SupervisorJob keeps one failed load
        // from cancelling the scope's other launches.
        presenter = Handler(Looper.getMainLooper())
        dismissCallback = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    /**
     * Gravity, forceShowIcon and presenterCallback are copied only when the popup is built, so
     * changing them while a popup is cached has no effect until onDismiss clears it.
     */
    public final fun getPresenter(): AnchoredPopup {
        val context = contextOrDelays as Context
        if (presenter as AnchoredPopup? == null) {
            val defaultDisplay = (context.getSystemService("window") as WindowManager).defaultDisplay
            val point = Point()
            // The real size includes the system bars, and taking the smaller side gives the same
            // choice in both orientations; a 1080x2400 screen compares 1080.
            defaultDisplay.getRealSize(point)
            val popup: AnchoredPopup
            // A cascading popup is used once the screen's smallest side reaches the configured width.
            if (Math.min(point.x, point.y) >= context.resources.getDimensionPixelSize(2131165966)) {
                popup = CascadingPopup(context, anchorView as View, styleAttr, overflowOnly)
            } else {
                popup = SinglePopup(contextOrDelays as Context, menu as MenuModel, anchorView as View, styleAttr, overflowOnly)
            }
            popup.addMenu(menu as MenuModel)
            popup.setOnDismissListener(callback as PopupDismissListener)
            popup.setAnchorView(anchorView as View)
            popup.setCallback(presenterCallback as PopupCallback?)
            popup.setForceShowIcon(forceShowIcon)
            popup.setGravity(gravity)
            presenter = popup
        }
        return presenter as AnchoredPopup
    }

    /**
     * Returns false before the first getPresenter call and after onDismiss.
     */
    public final fun isShowing(): Boolean {
        val popup = presenter as AnchoredPopup?
        return popup != null && popup.isShowing()
    }

    public final fun loadAd(context: Context, group: ViewGroup, position: Int, adUnitId: String, enabled: Boolean) {
        // In the ad role, forceShowIcon acts as an off switch: when it is set, nothing is loaded
        // or posted.
        if (forceShowIcon) {
            return
        }
        if (overflowOnly) {
            val handler = presenter as Handler
            // The runnable is built once and reposted on later calls, so arguments passed to later
            // calls are ignored on this path.
            if (callback as ShowDelayedRunnable? == null) {
                callback = ShowDelayedRunnable(this, context, group, position, adUnitId, enabled)
            }
            val runnable = callback as ShowDelayedRunnable
            // Waits for the first entry of the delay array, which must not be empty.
            handler.postDelayed(runnable, (contextOrDelays as LongArray)[0])
            return
        }
        val reference = WeakReference(context)
        val reference1 = WeakReference(group)
        (dismissCallback as CoroutineScope).launch(
            block = NativeAdLoadCoroutine(context, adUnitId, this, enabled, group, position, reference, reference1)
        )
    }

    public final fun onDismiss() {
        // Dropping the cached popup makes the next getPresenter build a new one with the current
        // settings.
        presenter = null
        val value = this.dismissCallback as PopupWindow.OnDismissListener?
        if (value != null) {
            value.onDismiss()
        }
    }

    public final fun showAt(x: Int, y: Int, useOffsets: Boolean, showTitle: Boolean) {
        val popupPresenter = this.getPresenter()
        popupPresenter.setShowTitle(showTitle)
        if (useOffsets) {
            var offsetX = x
            val layoutDirection = (this.anchorView as View).layoutDirection
            // Masks the horizontal gravity bits and checks for RIGHT, which START becomes in a
            // right-to-left layout; in that case x=300 with a 200-pixel-wide anchor gives offsetX
            // 100.
            if ((Gravity.getAbsoluteGravity(gravity, layoutDirection) and 7) == 5) {
                offsetX -= (this.anchorView as View).width
            }
            popupPresenter.setHorizontalOffset(offsetX)
            popupPresenter.setVerticalOffset(y)
            // This is half of 48dp in pixels; at density 2.0 it is 48, so the epicenter is a
            // 96-pixel square centred on (offsetX, y).
            val halfSize = ((contextOrDelays as Context).resources.displayMetrics.density * 48.0f / 2.0f).toInt()
            popupPresenter.epicenterBounds = Rect(offsetX - halfSize, y - halfSize, offsetX + halfSize, y + halfSize)
        }
        popupPresenter.show()
    }
}
