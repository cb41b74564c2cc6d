/*
 * Publishes the picked uri to the editor's shared flow only when the result is OK and carries a
 * data uri; cancelled or empty results leave the flow unchanged.
 */
package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import viewmodel.EditorViewModel

/** Result of the editor's media pick (kind 10): a picked file is handed to the editor. */
class ActivityResultHandler(val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            EditorViewModel.pickedMedia.value = uri
        }
    }
}
