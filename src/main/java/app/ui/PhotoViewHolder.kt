/*
 * Photo row that loads a thumbnail from a URI string with Glide, resized to 192x192 and
 * center-cropped, showing the placeholder until the image arrives.
 */
package app.ui

import android.net.Uri
import com.bumptech.glide.Glide
import databinding.PhotoItemBinding

class PhotoViewHolder(
    val binding: PhotoItemBinding
) : BaseViewHolder(binding.root) {
    fun loadThumbnail(placeholderResId: Int, path: String) {
        // Any exception from parsing the path or starting the load is swallowed, which leaves the
        // thumbnail unchanged.
        try {
            Glide.with(binding.thumbnail)
                .load(Uri.parse(path))
                .override(192, 192)
                .centerCrop()
                .placeholder(placeholderResId)
                .into(binding.thumbnail)
        } catch (e: Exception) {
        }
    }
}
