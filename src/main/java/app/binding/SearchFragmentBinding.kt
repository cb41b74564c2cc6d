/*
 * View binding for a search layout whose root is a LinearLayout holding an input field and a
 * cancel button inside a frame. bind looks each child up by id once, so callers reach the views
 * through the fields instead of calling findViewById again.
 */
package app.binding

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout nc_fragment_search: the picker's search field and its cancel button. */
class SearchFragmentBinding(
    private val rootView: LinearLayout,
    @JvmField val btnCancel: ImageButton,
    @JvmField val cancelButtonHolder: FrameLayout,
    @JvmField val etInput: EditText,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Binds an included nc_fragment_search layout. */
        @JvmStatic
        fun bind(view: View): SearchFragmentBinding = SearchFragmentBinding(view as LinearLayout,
            view.findViewById<ImageButton>(com.brarazo.mediapicker.R.id.button_cancel)!!,
            view.findViewById<FrameLayout>(com.brarazo.mediapicker.R.id.cancel_button_holder)!!,
            view.findViewById<EditText>(com.brarazo.mediapicker.R.id.et_input)!!)
    }
}
