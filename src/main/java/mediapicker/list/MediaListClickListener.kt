/*
 * Handles clicks on the media list screen, picking back, retry or close from the action code given
 * at construction. Retry and close are dropped while ClickGuard reports a block.
 */
package mediapicker.list

import guard.ClickGuard
import android.view.View

internal class MediaListClickListener(private val fragment: MediaListFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val f = fragment

        when (action) {
            0 -> { // back
                f.parentFragmentManager.popBackStack()
            }

            1 -> { // retry
                if (!ClickGuard.isBlocked()) {
                    // Unlike close, a null clickHandler throws here.
                    f.clickHandler!!.onRetry()
                }
            }

            else -> { // close
                if (!ClickGuard.isBlocked()) {
                    f.clickHandler?.onClose()
                }
            }
        }
    }
}
