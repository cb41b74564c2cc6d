/*
 * A single mutable static slot; readers tell their host apart by whether it is null.
 */
package appinfo

import android.content.pm.ApplicationInfo

/**
 * What the host app hands to the shared modules at its start. The modules take this app's branch
 * (its database paths, version code and name) when it is set; it stays null in their other host.
 */
object AppInfo {
    @JvmField
    var config: ApplicationInfo? = null
}
