/*
 * Passes the caller's intent through unchanged and wraps every result code and data, cancellation
 * included, into an ActivityResult. kind is not read by the contract itself.
 */
package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

/** Starts a picker screen and hands back its result code and data. */
class PickerContract(@JvmField val kind: Int) : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = ActivityResult(resultCode, intent)
}
