/*
 * Inflates the file-picker activity layout and resolves each required child view by id into an
 * NcActivityFilePickerBinding. A missing view stops inflation with a NullPointerException that
 * names the resource. The included search and tab sub-layouts are handed to IncludedBindings while
 * they are being resolved.
 */
package picker.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import databinding.IncludedBindings
import databinding.NcActivityFilePickerBinding

/**
 * Implementing the function type lets this object be passed wherever a LayoutInflater-to-binding
 * factory is expected.
 */
object ActivityFilePickerInflater : (LayoutInflater) -> NcActivityFilePickerBinding {
    override fun invoke(inflater: LayoutInflater): NcActivityFilePickerBinding {
      // The layout is inflated with no parent and is not attached; the returned binding carries
      // the root for the caller to place.
      val root = inflater.inflate(2131558613, null, false)
      // Lookups run in this order and the first missing id throws, so views after it are never
      // checked.
      val searchView = ViewBindings.findChildViewById<View>(root, 2131361888) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131361888))
      IncludedBindings.bindSearch(searchView)

      val tabView = ViewBindings.findChildViewById<View>(root, 2131361889) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131361889))
      IncludedBindings.bindTab(tabView)

      val back = ViewBindings.findChildViewById<ImageButton>(root, 2131362070) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362070))

      val title = ViewBindings.findChildViewById<TextView>(root, 2131362131) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362131))

      // The cast runs after the null check, so a view with this id that is not a ConstraintLayout
      // fails with ClassCastException instead of the named-resource message.
      val emptyView = (ViewBindings.findChildViewById<View>(root, 2131362275) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362275))) as ConstraintLayout

      val contentContainer = ViewBindings.findChildViewById<FrameLayout>(root, 2131362313) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362313))

      val searchRow = ViewBindings.findChildViewById<LinearLayout>(root, 2131362516) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362516))

      val confirm = ViewBindings.findChildViewById<MaterialButton>(root, 2131362583) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362583))

      // This assumes the layout's root element is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      val rootLayout = root as ConstraintLayout

      val bottomNav = ViewBindings.findChildViewById<LinearLayout>(root, 2131362748) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362748))

      val audioNavContainer = ViewBindings.findChildViewById<FrameLayout>(root, 2131362749) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362749))

      val selectedList = ViewBindings.findChildViewById<RecyclerView>(root, 2131362772) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362772))

      val selectedLayout = ViewBindings.findChildViewById<ConstraintLayout>(root, 2131362774) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362774))

      val selectAllRow = ViewBindings.findChildViewById<LinearLayout>(root, 2131362775) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362775))

      val toolbar = ViewBindings.findChildViewById<Toolbar>(root, 2131362914) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362914))

      // The root layout is passed twice: once as the binding root and once as its own id field.
      return NcActivityFilePickerBinding(rootLayout, back, title, contentContainer, confirm,
        rootLayout, audioNavContainer, selectedList, selectedLayout, selectAllRow, toolbar)
    }
}
