package helpers

import android.app.Activity

/** Holds the activity it serves; built with its kind and flag. */
class ActivityHelper(val kind: Int, val flag: Char) {
    var activity: Activity? = null
}
