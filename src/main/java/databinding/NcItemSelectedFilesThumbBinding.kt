/*
 * thumb shows a selected file's image and button is the ImageButton on that item. getRoot returns
 * the ConstraintLayout passed in.
 */
package databinding

import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.brarazo.mediapicker.presentation.views.ClippedImageView

/** View binding of one thumbnail in the picker's selected-files strip. */
class NcItemSelectedFilesThumbBinding(
    private val rootView: ConstraintLayout,
    @JvmField val button: ImageButton,
    @JvmField val thumb: ClippedImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
