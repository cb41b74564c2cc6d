// Stand-in for the editor's native (JNI) error tracker, not served by any registry. It keeps the
// tracker file path and the package name in memory; nothing is written.
package errortracking

class ErrorTrackerJni {
    var trackerPath: String? = null
    var packageName: String? = null

    fun createErrorTracker(path: String?) {
        trackerPath = path
    }

    fun setAppPackageName(name: String) {
        packageName = name
    }
}
