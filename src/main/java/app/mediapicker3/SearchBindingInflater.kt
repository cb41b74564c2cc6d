/*
 * Inflates the search layout and wraps its root and three required children in a
 * SearchFragmentBinding. It can be passed wherever a three-argument inflate function is expected.
 * A missing child view fails at once with an exception that names its resource.
 */
package app.mediapicker3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.SearchFragmentBinding
import kotlin.jvm.internal.FunctionReferenceImpl
import com.brarazo.mediapicker.R

object SearchBindingInflater :
    FunctionReferenceImpl(3, SearchFragmentBinding::class.java, "inflate",
                          "inflate(Landroid/view/LayoutInflater;" +
                          "Landroid/view/ViewGroup;Z)Lcom/brarazo/mediapicker/databinding/NcFragmentSearchBinding;",
                          0),
    (LayoutInflater, ViewGroup?, Boolean) -> Any? {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): SearchFragmentBinding {
        // The layout is inflated unattached and added by hand. With attachToRoot true, a null
        // container throws.
        val root = inflater.inflate(R.layout.nc_fragment_search, container, false)
        if (attachToRoot) container!!.addView(root)

        // Each lookup either finds its view or throws through bindingError, so the binding never
        // holds nulls.
        val btnCancel = ViewBindings.findChildViewById<ImageButton>(root, R.id.button_cancel)
            ?: bindingError(root, R.id.button_cancel)
        val cancelButtonHolder = ViewBindings.findChildViewById<FrameLayout>(root, R.id.cancel_button_holder)
            ?: bindingError(root, R.id.cancel_button_holder)
        val etInput = ViewBindings.findChildViewById<EditText>(root, R.id.et_input)
            ?: bindingError(root, R.id.et_input)

        // The layout's root view must be a LinearLayout, or this cast throws.
        return SearchFragmentBinding(root as LinearLayout, btnCancel, cancelButtonHolder, etInput)
    }

    /**
     * The Nothing return type lets the elvis branches type-check as the non-null view.
     */
    private fun bindingError(root: View, id: Int): Nothing {
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
