/*
 * Holds one video row's three views so the adapter need not look them up on each bind. getRoot
 * returns the root passed in.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding

/** View binding of the picker's video row: the thumbnail, its selection icon and the selection overlay that takes the tap. */
class VideoItemBinding(
    private val rootView: View,
    @JvmField val thumbnail: ImageView,
    @JvmField val selectionIcon: ImageView,
    @JvmField val selectionOverlay: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
