/*
 * Holds the inflated views of the folder list layout as plain fields, with the root swipe layout
 * returned by getRoot. The constructor arguments are positional and several share a type, so their
 * order must match the inflater's. A swap would still compile but bind the wrong views.
 */
package com.brarazo.mediapicker.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout nc_fragment_folder_list, in the order its inflater passes the views. The names are the
 * ones FolderListObserver uses: errorView holds the list, recycler is the progress bar, progress the permission
 * image and loading the info text.
 */
class NcFragmentFolderListBinding(
    private val rootView: SwipeRefreshLayout,
    @JvmField val errorView: FrameLayout,
    @JvmField val container: FrameLayout,
    @JvmField val emptyText: TextView,
    @JvmField val recycler: ProgressBar,
    @JvmField val list: RecyclerView,
    @JvmField val progress: ImageView,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val loading: TextView,
) : ViewBinding {
    override fun getRoot(): SwipeRefreshLayout = rootView
}
