/*
 * Gives typed access to the list's views: recycler, progress bar, fab, message and info texts,
 * permission image and separator.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** View binding of layout layout_list_media (the picker's media list). */
class MediaListBinding(
    private val rootView: SwipeRefreshLayout,
    @JvmField val separator: View,
    @JvmField val fab: FloatingActionButton,
    @JvmField val messageText: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val permissionImage: ImageView,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val infoText: TextView,
) : ViewBinding {
    /**
     * rootView and swipeRefresh are both SwipeRefreshLayouts; getRoot returns rootView, the one
     * passed first.
     */
    override fun getRoot(): SwipeRefreshLayout = rootView
}
