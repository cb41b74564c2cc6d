/*
 * Gathers media picker utilities callable from Java through JvmStatic and JvmField: a shared
 * logging exception handler, a check of the running SDK level against API 29, a guarded toast and
 * a title lookup.
 */
package mediapicker2

import android.content.Context
import com.brarazo.mediapicker.R
import com.brarazo.mediapicker.data.enums.ComparisonType
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity

object MediaPickerHelpers {
    @JvmField
    val exceptionHandler = LoggingExceptionHandler(kotlinx.coroutines.CoroutineExceptionHandler.Key)

    @JvmStatic
    fun matchesSdk(comparisonType: ComparisonType): Boolean {
        val sdkInt = android.os.Build.VERSION.SDK_INT
        val target = 29 // Android 10
        
        // On a device with SDK_INT 33, GREATER gives true, EQUAL gives false and LESS_OR_EQUAL
        // gives false; with SDK_INT 29, EQUAL and LESS_OR_EQUAL give true and GREATER gives false.
        return when (comparisonType) {
            ComparisonType.LESS -> false
            ComparisonType.GREATER -> sdkInt > target
            ComparisonType.EQUAL -> sdkInt == target
            ComparisonType.LESS_OR_EQUAL -> sdkInt <= target
            ComparisonType.GREATER_OR_EQUAL -> true
        }
    }

    /** Shows a toast message after checking if the activity is finishing/destroyed */
    @JvmStatic
    fun showToast(activity: MediaFilePickerActivity, message: String) {
        // When the activity is finishing or destroyed, the message is dropped without any toast.
        if (activity.isFinishing || activity.isDestroyed) return
        android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun getPickerTitle(context: Context, isMultipleAllowed: Boolean): String {
        // Selects between two string resources: one for multiple selection and one for single
        // selection.
        return if (isMultipleAllowed) {
            context.getString(R.string.gallery_images_multiple)
        } else {
            context.getString(R.string.gallery_image_single)
        }
    }
}
