/*
 * Builds the folder list view binding by inflating a layout resource and looking up each required
 * child view by id. The lookups run as a fixed chain. Each step records the id it is about to look
 * up, so when a lookup returns null the chain stops. The thrown NullPointerException then names
 * the resource of the first missing view. The root view itself is cast to SwipeRefreshLayout and
 * passed both as the binding root and as its swipe refresh field.
 */
package app.enummap

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brarazo.mediapicker.databinding.NcFragmentFolderListBinding
import androidx.viewbinding.ViewBindings as ViewLookup

object FolderListBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> NcFragmentFolderListBinding {
    override operator fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NcFragmentFolderListBinding {
        // The view is inflated without attaching, so the lookups run on the detached tree;
        // attaching is done by hand just below.
        val view = inflater.inflate(2131558615, parent, false)
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or the !! throws before any
            // view lookup runs.
            parent!!.addView(view)
        }
        // Id of the view being looked up, reported when it is missing.
        var id = 2131362307
        val errorView = ViewLookup.findChildViewById(view, 2131362307) as FrameLayout?
        if (errorView != null) {
            id = 2131362313
            val secondaryContainer = ViewLookup.findChildViewById(view, 2131362313) as FrameLayout?
            if (secondaryContainer != null) {
                id = 2131362393
                val emptyText = ViewLookup.findChildViewById(view, 2131362393) as TextView?
                if (emptyText != null) {
                    id = 2131362679
                    val progressBar = ViewLookup.findChildViewById(view, 2131362679) as ProgressBar?
                    if (progressBar != null) {
                        id = 2131362703
                        val recyclerView = ViewLookup.findChildViewById(view, 2131362703) as RecyclerView?
                        if (recyclerView != null) {
                            id = 2131362714
                            val imageView = ViewLookup.findChildViewById(view, 2131362714) as ImageView?
                            if (imageView != null) {
                                // This cast throws ClassCastException if the layout's root is not
                                // a SwipeRefreshLayout; the same object fills two binding fields.
                                val swipeRefresh = view as SwipeRefreshLayout
                                id = 2131362965
                                val headerText = ViewLookup.findChildViewById(view, 2131362965) as TextView?
                                if (headerText != null) {
                                    return NcFragmentFolderListBinding(swipeRefresh, errorView, secondaryContainer, emptyText, progressBar, recyclerView, imageView, swipeRefresh, headerText)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Here id holds the last value assigned, which is the first lookup that returned null. For
        // example, if the empty text view is missing, id is the value set just before that lookup.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
