/*
 * Serves as one of two callbacks chosen by kind. Kind 0 handles back presses for the picker pager.
 * Any other kind takes a list of MediaModel and refreshes the selected-files bar and its adapter.
 */
package picker.ui

import android.view.View
import androidx.activity.OnBackPressedCallback
import app.picker.model.MediaModel
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity

class FilePickerCallbacks(private val activity: MediaFilePickerActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val callback = input as OnBackPressedCallback
                val picker = activity.pickerFragment
                if (picker != null) {
                    val b = picker.binding!!
                    // On page 1 the current page gets first chance to consume the back press;
                    // returning without disabling the callback keeps it active for the next press.
                    if (b.container.currentItem == 1) {
                        val page = picker.currentPage()
                        if (page != null && page.handleBack()) return
                        b.container.setCurrentItem(0)
                        return
                    } else if (b.container.currentItem > 0) {
                        b.container.setCurrentItem(0)
                        return
                    }
                }
                // The callback is disabled before dispatching again so the dispatcher moves past
                // it to the next handler; left enabled, it would receive the same press again.
                callback.isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = input as List<MediaModel>
                val binding = activity.binding
                binding.selectedLayout.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                binding.countText.text = list.size.toString()

                val adapter = activity.selectedAdapter
                // The whole list is replaced and a full refresh is signalled, so an empty input
                // both hides the bar and clears the adapter.
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
