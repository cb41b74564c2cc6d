/*
 * Click listener shared by the media picker's lists, where kind picks both the action and the
 * types that target and item are cast to.
 */
package app.batch.list

import android.view.View
import app.enummap.FolderListFragment
import app.picker.model.FolderModel
import app.picker.model.MediaModel
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity

/** Item click of the media picker's lists: kind 1 removes [item] from the activity's selection, kind 2 opens the folder [item]. */
class ActionClickListener2(private val kind: Int, private val target: Any, private val item: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 1 takes the folder branch, so target and item must then be a
        // FolderListFragment and a FolderModel, or the cast throws ClassCastException.
        when (kind) {
            1 -> (target as MediaFilePickerActivity).toggleSelection(item as MediaModel)
            else -> (target as FolderListFragment).openFolder(item as FolderModel)
        }
    }
}
