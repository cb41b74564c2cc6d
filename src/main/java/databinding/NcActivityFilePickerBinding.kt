/*
 * Gives the picker activity typed access to its toolbar, back and confirm buttons, count text,
 * content container, selected-files strip and select-all row. The constructor's parameter order
 * must follow the inflater's argument order: swapping two views of the same type still compiles
 * but binds the wrong view.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** View binding of the media picker activity (layout nc_activity_file_picker), in the order its inflater passes the views. */
class NcActivityFilePickerBinding(
    private val rootView: ConstraintLayout,
    @JvmField val back: ImageButton,
    @JvmField val countText: TextView,
    @JvmField val contentContainer: FrameLayout,
    @JvmField val confirm: MaterialButton,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val audioNavContainer: FrameLayout,
    @JvmField val selectedList: RecyclerView,
    @JvmField val selectedLayout: ConstraintLayout,
    @JvmField val selectAllRow: LinearLayout,
    @JvmField val toolbar: Toolbar,
) : ViewBinding {
    /**
     * rootView and rootLayout are separate parameters; getRoot returns rootView.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
