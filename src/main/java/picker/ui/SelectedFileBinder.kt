/*
 * Binds each selected media item to a thumbnail cell: it loads a center-cropped 192 by 192 preview
 * with a placeholder chosen by media type, then wires the remove button.
 */
package picker.ui

import android.app.Activity
import android.net.Uri
import app.batch.list.ActionClickListener2
import app.picker.model.AudioModel
import app.picker.model.MediaModel
import app.picker.model.VideoModel
import app.ui.BaseBindingAdapter
import com.bumptech.glide.Glide
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity
import databinding.NcItemSelectedFilesThumbBinding

class SelectedFileBinder(val activity: MediaFilePickerActivity) : BaseBindingAdapter<NcItemSelectedFilesThumbBinding, MediaModel>(
  SelectedFileThumbInflater
) {
    override fun bindItem(binding: NcItemSelectedFilesThumbBinding, item: MediaModel) {
      val thumb = binding.thumb
      try {
        val activityContext = binding.root.context as Activity
        // Loading stops when the host activity is finishing or destroyed, because Glide.with fails
        // on a destroyed activity; a context that is not an Activity makes the cast throw, and the
        // exception is swallowed so loading still goes ahead.
        if (activityContext.isFinishing || activityContext.isDestroyed) return

      } catch (ignore: Exception) {}

      try {
        // VideoModel is checked before AudioModel, and anything else falls back to the third
        // placeholder.
        if (item is VideoModel) {
          Glide.with(thumb).load(Uri.parse(item.getUri())).override(192, 192).centerCrop().placeholder(2131231373).into(thumb)

        } else if (item is AudioModel) {
          Glide.with(thumb).load(Uri.parse(item.getUri())).override(192, 192).centerCrop().placeholder(2131231140).into(thumb)

        } else {
          Glide.with(thumb).load(Uri.parse(item.getUri())).override(192, 192).centerCrop().placeholder(2131231226).into(thumb)
        }
      } catch (ignore: Exception) {}

      // The listener is set even when image loading was skipped or failed.
      binding.button.setOnClickListener(ActionClickListener2(1, activity, item))
    }
}
