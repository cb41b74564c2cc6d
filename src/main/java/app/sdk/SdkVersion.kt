package app.sdk

import android.os.Build
import com.brarazo.mediapicker.data.enums.ComparisonType

/** Compares the device's Android version with a given API level. */
object SdkVersion {
    fun matches(apiLevel: Int, comparison: ComparisonType): Boolean {
        val sdk = Build.VERSION.SDK_INT
        return when (comparison) {
            ComparisonType.LESS -> sdk < apiLevel
            ComparisonType.LESS_OR_EQUAL -> sdk <= apiLevel
            ComparisonType.EQUAL -> sdk == apiLevel
            ComparisonType.GREATER -> sdk > apiLevel
            ComparisonType.GREATER_OR_EQUAL -> sdk >= apiLevel
        }
    }

    /** Against Android 10 (API 29), the first level with MediaStore volume names. */
    fun matches(comparison: ComparisonType): Boolean = matches(29, comparison)
}
