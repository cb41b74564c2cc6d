/*
 * Serves as a lazy supplier for the activity's view-model setup: kind 0 returns the default
 * factory, kind 1 the ViewModelStore, and any other kind the default creation extras.
 */
package picker.ui

import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity

class ActivityViewModelProvider(private val activity: MediaFilePickerActivity, private val kind: Int) : Function0<Any> {

  override fun invoke(): Any {
    return when (kind) {
      0 -> {
        activity.defaultViewModelProviderFactory
      }
      1 -> {
        activity.viewModelStore
      }
      else -> activity.defaultViewModelCreationExtras
    }
  }
}
