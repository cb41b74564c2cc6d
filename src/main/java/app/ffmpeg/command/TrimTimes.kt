package app.ffmpeg.command

import java.util.Locale

/** Trim marks are percents of the duration; ffmpeg takes seconds. */
object TrimTimes {
    /** The position of a mark, e.g. 25% of 8000 ms is "2.000". */
    @JvmStatic
    fun positionSeconds(durationMs: Long, percent: Float): String =
        String.format(Locale.US, "%.3f", durationMs * percent / 100.0 / 1000.0)

    /** The length between two marks, e.g. 25% to 75% of 8000 ms is "4.000". */
    @JvmStatic
    fun spanSeconds(startPercent: Float, endPercent: Float, durationMs: Long): String =
        String.format(Locale.US, "%.3f", durationMs * (endPercent - startPercent) / 100.0 / 1000.0)
}
