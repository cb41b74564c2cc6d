package errortracking

/** The editor's native error tracker and the file path it writes to. */
object ErrorTrackerHolder {
    val jniWrapper = ErrorTrackerJni()
    var errorTrackerPath: String? = null
}
