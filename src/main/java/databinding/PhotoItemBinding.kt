/*
 * Holds one photo row's three views so the adapter need not look them up on each bind. getRoot
 * returns the root passed in.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding

/** View binding of the picker's photo row: the thumbnail, its selection icon and the selection view that takes the tap. */
class PhotoItemBinding(
    private val rootView: View,
    @JvmField val thumbnail: ImageView,
    @JvmField val selectionIcon: ImageView,
    @JvmField val selectionView: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
