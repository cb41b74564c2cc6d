package views

import android.view.View

/** Shows or hides a view of the media picker's lists. */
object BannerAdController {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
