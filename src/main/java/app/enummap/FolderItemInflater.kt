/*
 * Builds a FolderItemBinding from the folder_item layout, in the Function3 shape that
 * BaseBindingAdapter takes as its inflater. The layout is inflated and optionally attached, then
 * each required child is looked up by ID. The first one that is absent aborts with a
 * NullPointerException naming its resource, so a binding is only returned when all views are
 * present.
 */
package app.enummap

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarazo.mediapicker.R
import com.brarazo.mediapicker.presentation.views.ClippedImageView
import databinding.FolderItemBinding

object FolderItemInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FolderItemBinding> {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FolderItemBinding {
        // Inflating with attachToParent false returns the layout's own root, which the binding
        // needs, and attaching is then done by hand. When attachToParent is true the parent must
        // be non-null, or the !! throws.
        val rootView = inflater.inflate(R.layout.folder_item, parent, false)
        if (attachToParent) {
            parent!!.addView(rootView)
        }
        val viewImageThumb = rootView.findViewById<ClippedImageView>(R.id.imageThumb)
        if (viewImageThumb == null) {
            // getResourceName turns the numeric ID into its package:type/name form for the
            // message; the same check repeats for each view below.
            val missingId = rootView.resources.getResourceName(R.id.imageThumb)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val viewCardInfo = rootView.findViewById<ConstraintLayout>(R.id.cardInfo)
        if (viewCardInfo == null) {
            val missingId = rootView.resources.getResourceName(R.id.cardInfo)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val viewCardImages = rootView.findViewById<ConstraintLayout>(R.id.cardImages)
        if (viewCardImages == null) {
            val missingId = rootView.resources.getResourceName(R.id.cardImages)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val viewTextCount = rootView.findViewById<TextView>(R.id.textCount)
        if (viewTextCount == null) {
            val missingId = rootView.resources.getResourceName(R.id.textCount)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val viewThumb = rootView.findViewById<ClippedImageView>(R.id.thumb)
        if (viewThumb == null) {
            val missingId = rootView.resources.getResourceName(R.id.thumb)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val viewTextName = rootView.findViewById<TextView>(R.id.textName)
        if (viewTextName == null) {
            val missingId = rootView.resources.getResourceName(R.id.textName)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val viewTextSize = rootView.findViewById<TextView>(R.id.textSize)
        if (viewTextSize == null) {
            val missingId = rootView.resources.getResourceName(R.id.textSize)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // Must be present in the layout, although the binding keeps no reference to it
        val viewTextLabel = rootView.findViewById<TextView>(R.id.textLabel)
        if (viewTextLabel == null) {
            val missingId = rootView.resources.getResourceName(R.id.textLabel)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // The arguments are positional and must follow the constructor's order, and the layout
        // root must be a LinearLayout or the cast throws ClassCastException.
        return FolderItemBinding(
            rootView as LinearLayout,
            viewImageThumb,
            viewCardInfo,
            viewCardImages,
            viewTextCount,
            viewThumb,
            viewTextName,
            viewTextSize
        )
    }
}
