/*
 * Delivers a picker result to a one-shot callback kept in the companion and shared by every
 * instance. The callback is cleared before it runs, so it receives at most one result. While the
 * activity has no session helper, nothing is delivered and pending stays set. Cancelled results
 * still reach the callback, as null.
 */
package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.valronia.video_compressor.screens.main.MainActivity

/**
 * Result of a picker opened from the home activity: its data goes to the waiting callback on
 * RESULT_OK, null otherwise.
 */
class ResultCallback2(private val activity: MainActivity, @JvmField val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (activity.sessionHelper == null) return
        val callback = pending ?: return
        pending = null
        callback(if (result.resultCode == Activity.RESULT_OK) result.data else null)
    }

    companion object {
        /** Set by whoever launches the picker; called once with the result. */
        @JvmField
        var pending: ((android.content.Intent?) -> Unit)? = null
    }
}
