/*
 * The list holds Any? items and setData is what fills it, so every bound item is a MediaModel; the
 * cast in bindItem relies on that. Each bind sets the background and the click listener again, so
 * a recycled row never keeps another item's tint or tap target.
 */
package mediapicker.list

import android.view.View
import app.enummap.FolderItemInflater
import app.picker.model.AudioModel
import app.picker.model.FolderModel
import app.picker.model.MediaModel
import app.picker.model.VideoModel
import app.ui.BaseBindingAdapter
import com.brarazo.mediapicker.R
import com.brarazo.mediapicker.domain.enums.LayoutMode
import databinding.FolderItemBinding
import util.byteCountToString
import util.loadImage

/** Rows of the picker's media list: name, size and length; a picked row is tinted. A tap hands the item to [onPick]. */
class MediaItemAdapter(private val onPick: (MediaModel) -> Unit) : BaseBindingAdapter<FolderItemBinding, Any?>(FolderItemInflater) {
    /**
     * When false, no row is tinted, even for selected items.
     */
    var selectable = true
    var layoutMode: LayoutMode = LayoutMode.LIST

    init {
        hasHeader = false
    }

    fun setData(data: List<MediaModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun bindItem(itemBinding: FolderItemBinding, item: Any?) {
        val media = item as MediaModel
        itemBinding.cardInfo.visibility = View.GONE
        itemBinding.cardImages.visibility = View.VISIBLE
        // Folder rows stop after the card visibility: no thumbnail, text, tint or click listener
        // is set for them.
        if (media is FolderModel) return
        // Videos and audio get their own placeholders; any other media falls back to the image
        // placeholder.
        val placeholder = when (media) {
            is VideoModel -> R.drawable.picker_placeholder_video
            is AudioModel -> R.drawable.picker_placeholder_audio
            else -> R.drawable.picker_placeholder_image
        }
        itemBinding.thumb.loadImage(null, placeholder)
        itemBinding.textName.text = media.getTitle()
        itemBinding.textSize.text = media.getSize().byteCountToString()
        // Only videos and audio have a duration; everything else gets -1, which leaves the text
        // empty.
        val ms = (media as? VideoModel)?.getDuration() ?: (media as? AudioModel)?.getDuration() ?: -1L
        // Whole minutes, then seconds in two digits: 125000 ms gives 2:05 and 59999 ms gives 0:59.
        itemBinding.textCount.text = if (ms >= 0) String.format(java.util.Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60) else ""
        // 0xFFC5CAE9 is an opaque color; 0 is fully transparent, which clears a tint left by an
        // earlier bind.
        itemBinding.root.setBackgroundColor(if (selectable && media.isSelected) 0xFFC5CAE9.toInt() else 0)
        itemBinding.root.setOnClickListener { onPick(media) }
    }
}
