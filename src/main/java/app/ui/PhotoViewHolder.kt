package app.ui

import android.net.Uri
import com.bumptech.glide.b_2
import databinding.PhotoItemBinding

class PhotoViewHolder(
    val binding: PhotoItemBinding
) : BaseViewHolder(binding.root) {
    /**
     * Requests a 192x192 thumbnail with a placeholder; any exception thrown while starting the
     * load is ignored and leaves the view as it is.
     */
    fun loadThumbnail(placeholderResId: Int, path: String) {
        try {
            b_2.d(binding.thumbnail)
                .d(Uri.parse(path))
                .j(192, 192)
                .f()
                .k(placeholderResId)
                .C(binding.thumbnail)
        } catch (e: Exception) {
        }
    }
}
