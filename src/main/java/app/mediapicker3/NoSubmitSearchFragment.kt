/*
 * A search-list host whose submit button always ends up disabled after the listeners are bound. On
 * attach, it takes its media picker from the parent fragment or the activity.
 */
package app.mediapicker3

import android.content.Context
import app.binding.FeedbackFragmentBinding
import app.mediapicker.domain.MediaPickerInterface
import mediapicker.list.ItemHost

class NoSubmitSearchFragment : ItemHost() {

    override fun bindListeners() {
        if (!isReady()) return
        super.bindListeners()

        (binding!! as FeedbackFragmentBinding).btnSubmit.isEnabled = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The activity is checked second, so it wins when both implement the interface.
        if (parentFragment is MediaPickerInterface) {
            mediaPicker = parentFragment as MediaPickerInterface
        }
        if (activity is MediaPickerInterface) {
            mediaPicker = activity as MediaPickerInterface
        }
    }
}
