/*
 * Binds one folder list row from a FolderModel, choosing between two cards in the binding that
 * FolderItemInflater builds: a file-browse card with only a thumbnail, and a folder card with
 * name, item count and formatted byte size. Clicks are forwarded to the owning FolderListFragment.
 */
package app.enummap

import android.view.View
import app.batch.list.ActionClickListener2
import app.picker.model.FolderModel
import app.ui.BaseBindingAdapter
import androidx.viewbinding.ViewBinding as ItemBinding
import com.brarazo.mediapicker.R
import databinding.FolderItemBinding
import util.byteCountToString
import util.loadImage

class FolderItemBinder(val listener: FolderListFragment) : BaseBindingAdapter<ItemBinding, Any>(FolderItemInflater) {

    override fun bindItem(binding: ItemBinding, item: Any): Unit = with(binding as FolderItemBinding) {
        val model = item as FolderModel
        // Each branch sets both cards' visibility, so exactly one card is showing after any bind.
        if (model.isFileBrowseOption()) {
            cardImages.visibility = View.GONE
            cardInfo.visibility = View.VISIBLE
            cardInfo.setOnClickListener(FolderListClickListener(listener, 2))
            imageThumb.loadImage(model.getThumb(), R.drawable.background_image_placeholder)
        } else {
            cardInfo.visibility = View.GONE
            cardImages.visibility = View.VISIBLE
            thumb.loadImage(model.getThumb(), R.drawable.ic_folder_placeholder)
            textName.text = model.getTitle()
            textCount.text = model.getFileCount().toString()
            textSize.text = model.getSize().byteCountToString()
            root.setOnClickListener(ActionClickListener2(2, listener, model))
        }
    }
}
