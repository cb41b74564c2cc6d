/*
 * Holds one folder_item row's views for its adapter, which shows either cardInfo or cardImages.
 */
package databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.brarazo.mediapicker.presentation.views.ClippedImageView

/** View binding of layout folder_item: the file-browse card (cardInfo) or a folder card (cardImages). */
class FolderItemBinding(
    private val rootView: LinearLayout,
    @JvmField val imageThumb: ClippedImageView,
    @JvmField val cardInfo: ConstraintLayout,
    @JvmField val cardImages: ConstraintLayout,
    @JvmField val textCount: TextView,
    @JvmField val thumb: ClippedImageView,
    @JvmField val textName: TextView,
    @JvmField val textSize: TextView,
) : ViewBinding {
    /**
     * Returns the LinearLayout passed in, unchanged.
     */
    override fun getRoot(): LinearLayout = rootView
}
