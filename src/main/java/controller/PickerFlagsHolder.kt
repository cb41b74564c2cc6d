/*
 * Creates a PermissionStore for the activity once, at construction. The one-argument constructor
 * gives kind 0 and no launcher.
 */
package controller

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import permissions.PermissionStore

/**
 * The home activity with what its screens need from it: its permission state, and the launcher
 * through which a picker is opened for a result.
 */
class PickerFlagsHolder(@JvmField val kind: Int, @JvmField val activity: Any, @JvmField val launcher: ActivityResultLauncher<*>?) {
    /**
     * activity is cast to Activity here, so a non-Activity argument throws at construction.
     */
    @JvmField
    val permissionStore: Any = PermissionStore(activity as Activity)

    constructor(activity: Activity) : this(0, activity, null)
}
