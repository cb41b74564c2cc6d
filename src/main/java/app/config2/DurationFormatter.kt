/*
 * Groups small helpers: comparing the device SDK level to a threshold, turning a seconds count
 * into localized words or an HH:MM:SS clock, and toasting on the activity ActivityTracker reports
 * as current. Both formatters split seconds the same way, and only formatDuration reads unit
 * labels from Config.localization.
 */
package app.config2

import android.app.Activity
import android.os.Build
import android.widget.Toast
import app.localization3.Config
import app.navigation.ScreenNavigator as ActivityTracker
import utils.FormatUtils
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ComparisonType

object DurationFormatter {

    /**
     * level is compared against Build.VERSION.SDK_INT, so GREATER_OR_EQUAL with 29 is true on API
     * 29 and above.
     */
    fun matchesSdkLevel(level: Int, comparison: ComparisonType): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        return when (comparison) {
            ComparisonType.LESS -> sdkVersion < level
            ComparisonType.LESS_OR_EQUAL -> sdkVersion <= level
            ComparisonType.EQUAL -> sdkVersion == level
            ComparisonType.GREATER -> sdkVersion > level
            ComparisonType.GREATER_OR_EQUAL -> sdkVersion >= level
        }
    }

    fun formatDuration(totalSeconds: Long): String {
        val hours = totalSeconds / 3600
        val remainingAfterHours = totalSeconds % 3600
        val minutes = remainingAfterHours / 60
        val seconds = totalSeconds % 60

        val parts = mutableListOf<String>()
        if (hours > 0) parts.add("$hours ${Config.localization.hours}")
        if (minutes > 0) parts.add("$minutes ${Config.localization.minutes}")
        // Zero units are dropped, but seconds stay when nothing else was added: 3661 gives 1 of
        // each unit, 3600 gives only hours, and 0 gives 0 seconds.
        if (seconds > 0 || parts.isEmpty()) parts.add("$seconds ${Config.localization.seconds}")

        return parts.joinToString(" ")
    }

    fun formatClock(totalSeconds: Long): String {
        val hours = totalSeconds / 3600
        val remainingAfterHours = totalSeconds % 3600
        val minutes = remainingAfterHours / 60
        val seconds = totalSeconds % 60

        // Hours are not capped at 24, so 90000 gives 25:00:00; each part pads to at least two
        // digits.
        return hours.toString().padStart(2, '0') + ":" +
                minutes.toString().padStart(2, '0') + ":" +
                seconds.toString().padStart(2, '0')
    }

    fun showToast(message: String) {
        val activity: Activity? = ActivityTracker.getCurrentActivity()
        // Shows nothing unless FormatUtils.isActive passes for the current activity.
        if (FormatUtils.isActive(activity)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
