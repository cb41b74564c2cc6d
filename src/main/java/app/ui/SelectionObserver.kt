/*
 * Keeps one grid row in step with the current selection list. A row counts as selected when any
 * list entry has the same URI as selection. Mode 0 treats the holder as a photo row and any other
 * mode as a video row. Both branches store the result on the model, switch the check icon and dim
 * the thumbnail to 0.4 alpha when the row is selected.
 */
package app.ui

import androidx.lifecycle.Observer
import app.picker.model.MediaModel
import com.draranor.noise_reducer_v3.R

class SelectionObserver(
    val selection: MediaModel,
    val holder: BaseViewHolder,
    val mode: Int
) : Observer<Any> {
    override fun onChanged(t: Any) {
        when (mode) {
            0 -> {
                // Mode 0 needs a PhotoViewHolder; any other holder makes this cast throw
                // ClassCastException.
                val photoHolder = holder as PhotoViewHolder
                // t must be a list, or the cast throws; an empty list leaves the row unselected.
                val isSelected = (t as List<MediaModel>).find {
                     it.getUri() == selection.getUri()
                } != null

                // The model's flag is overwritten so it matches the list, not its previous state.
                selection.isSelected = isSelected
                photoHolder.binding.selectionIcon.setImageResource(
                    if (selection.isSelected) R.drawable.ic_checked else R.drawable.ic_unchecked
                )
                photoHolder.binding.thumbnail.alpha = if (selection.isSelected) 0.4f else 1f
            }
            else -> {
                // Every mode other than 0 needs a VideoViewHolder, or this cast throws.
                val videoHolder = holder as VideoViewHolder
                val isSelected = (t as List<MediaModel>).find {
                    it.getUri() == selection.getUri()
                } != null

                // As in the photo branch, the model's flag is made to match the list.
                selection.isSelected = isSelected
                videoHolder.binding.selectionIcon.setImageResource(
                    if (selection.isSelected) R.drawable.ic_checked else R.drawable.ic_unchecked
                )
                videoHolder.binding.thumbnail.alpha = if (selection.isSelected) 0.4f else 1f
            }
        }
    }
}
