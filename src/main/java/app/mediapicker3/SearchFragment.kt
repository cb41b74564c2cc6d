/*
 * A search-screen fragment. It binds the cancel button and the text input, and it finds its media
 * picker and toolbar owner on attach. It hides the host activity's toolbar while resumed and shows
 * it again on stop.
 */
package app.mediapicker3

import android.content.Context
import app.binding.MediaPickerActivityBinding
import app.binding.SearchFragmentBinding
import app.mediapicker.domain.MediaPickerInterface
import app.mediapicker.domain.ToolbarActions
import app.screens.ClickHandler
import app.tasks3.TaskRunnable
import app.ui.tasks.BaseFragment
import app.views.hide
import app.views.show
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity
import inputdialog.InputTextWatcher

class SearchFragment : BaseFragment(inflate = SearchBindingInflater) {

    /**
     * Resolved in onAttach. It stays null when neither the parent fragment nor the activity
     * implements the interface.
     */
    var mediaPicker: MediaPickerInterface? = null
    var toolbarActions: ToolbarActions? = null

    var lastClickTime = 0L
    var feedbackHost: NoSubmitSearchFragment? = null

    override fun bindListeners() {
        if (!isReady()) return

        // Defers a task by 150 ms through the fragment's handler.
        handler.postDelayed(TaskRunnable(this, 8), 150L)
        (binding!! as SearchFragmentBinding).btnCancel.setOnClickListener(ClickHandler(this, 10))

        (binding!! as SearchFragmentBinding).etInput.addTextChangedListener(InputTextWatcher(this, 3))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (parentFragment is MediaPickerInterface) {
            mediaPicker = parentFragment as MediaPickerInterface
        }
        // The activity is checked last, so it overrides a parent fragment that also implements the
        // interface.
        if (activity is MediaPickerInterface) {
            mediaPicker = activity as MediaPickerInterface
        }

        // The same rule applies here: the activity's ToolbarActions takes precedence.
        if (parentFragment is ToolbarActions) {
            toolbarActions = parentFragment as ToolbarActions
        }
        if (activity is ToolbarActions) {
            toolbarActions = activity as ToolbarActions
        }
    }

    /**
     * Input focus is dropped before the fragment pauses. This requires the binding to still exist
     * at pause.
     */
    override fun onPause() {
        (binding!! as SearchFragmentBinding).etInput.clearFocus()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The toolbar is hidden only when toolbarActions is set. The cast requires it to be a
        // MediaFilePickerActivity. onStop reverses this step.
        toolbarActions?.let {
            ((it as MediaFilePickerActivity).getBinding() as MediaPickerActivityBinding).toolbar.hide()
        }
    }

    override fun onStop() {
        super.onStop()

        toolbarActions?.let {
            ((it as MediaFilePickerActivity).getBinding() as MediaPickerActivityBinding).toolbar.show()
        }
    }
}
