/*
 * Inflates one selected-file thumbnail cell and resolves its remove button and clipped image into
 * an NcItemSelectedFilesThumbBinding, throwing with the resource name when either view is missing.
 */
package picker.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.brarazo.mediapicker.presentation.views.ClippedImageView
import databinding.NcItemSelectedFilesThumbBinding

object SelectedFileThumbInflater : (LayoutInflater, ViewGroup?, Boolean) -> NcItemSelectedFilesThumbBinding {

  override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NcItemSelectedFilesThumbBinding {
      // Inflating against the parent without attaching lets the parent's layout parameters apply;
      // the view is only added when asked, and a true flag with a null parent fails at the
      // non-null assertion.
      val root = inflater.inflate(2131558623, parent, false)
      if (attachToParent) parent!!.addView(root)
      val remove = ViewBindings.findChildViewById<ImageButton>(root, 2131362704) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362704))
      val thumb = ViewBindings.findChildViewById<ClippedImageView>(root, 2131362904) ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362904))
      return NcItemSelectedFilesThumbBinding(root as ConstraintLayout, remove, thumb)
    }
}
