package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base of the picker's row holders (PhotoViewHolder, VideoViewHolder, ThumbnailViewHolder): a RecyclerView holder of one row view. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
