/*
 * Builds a MediaListBinding from the layout_list_media layout by inflating it, optionally
 * attaching it to the parent, and then looking up each required child by id. The object is itself
 * a three-argument function, so it can be handed to anything that expects such a binding factory.
 * Each lookup is nested inside the null check of the one before it. Before each lookup, missingId
 * is set to the id about to be tried, so the exception at the end names the first child that was
 * not found.
 */
package mediapicker.list

import databinding.MediaListBinding
import androidx.viewbinding.ViewBindings as ViewLookup
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brarazo.mediapicker.R

internal object MediaListBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> MediaListBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): MediaListBinding {
        // Passing false returns the inflated root rather than the parent, and the attach step is
        // then done by hand below.
        val root = inflater.inflate(R.layout.layout_list_media, parent, false)
        if (attachToParent) {
            // Throws if attachToParent is true while parent is null.
            parent!!.addView(root)
        }
        // Required children are looked up in turn; the id of the first missing one is reported
        var missingId = 2131362167
        val separatorView: View? = ViewLookup.findChildViewById(root, 2131362167)
        if (separatorView != null) {
            missingId = 2131362276
            val fab = ViewLookup.findChildViewById(root, 2131362276) as FloatingActionButton?
            if (fab != null) {
                missingId = 2131362393
                val messageText = ViewLookup.findChildViewById(root, 2131362393) as TextView?
                if (messageText != null) {
                    missingId = 2131362679
                    val progressBar = ViewLookup.findChildViewById(root, 2131362679) as ProgressBar?
                    if (progressBar != null) {
                        missingId = 2131362703
                        val recyclerView = ViewLookup.findChildViewById(root, 2131362703) as RecyclerView?
                        if (recyclerView != null) {
                            missingId = 2131362714
                            val permissionImage = ViewLookup.findChildViewById(root, 2131362714) as ImageView?
                            if (permissionImage != null) {
                                // The root itself must be a SwipeRefreshLayout, or this cast
                                // throws ClassCastException instead of the missing-view error. It
                                // fills both the root slot and the swipeRefresh slot of the
                                // binding.
                                val swipeRefresh = root as SwipeRefreshLayout
                                missingId = 2131362965
                                val infoText = ViewLookup.findChildViewById(root, 2131362965) as TextView?
                                if (infoText != null) {
                                    return MediaListBinding(
                                        swipeRefresh,
                                        separatorView,
                                        fab,
                                        messageText,
                                        progressBar,
                                        recyclerView,
                                        permissionImage,
                                        swipeRefresh,
                                        infoText
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null, and the numeric id is turned into
        // its resource name for the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
