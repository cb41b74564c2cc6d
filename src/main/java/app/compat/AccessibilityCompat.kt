/*
 * Exposes single property reads from AccessibilityNodeInfo and BackEvent as static JVM methods, so
 * callers reach the newer platform getters through one place. Each method returns the named
 * property of its argument unchanged and keeps no state.
 */
package app.compat

import android.view.accessibility.AccessibilityNodeInfo
import android.window.BackEvent

/**
 * Static accessors for newer [AccessibilityNodeInfo] and [BackEvent] APIs.
 */
object AccessibilityCompat {

    @JvmStatic
    fun getNodeChecked(info: AccessibilityNodeInfo): Int {
        return info.checked
    }

    @JvmStatic
    fun getBackEventTime(backEvent: BackEvent): Long {
        return backEvent.frameTimeMillis
    }

    @JvmStatic
    fun getNodeExpandedState(info: AccessibilityNodeInfo): Int {
        return info.expandedState
    }

    @JvmStatic
    fun getNodeSupplementalDescription(info: AccessibilityNodeInfo): CharSequence? {
        return info.supplementalDescription
    }

    @JvmStatic
    fun isNodeFieldRequired(info: AccessibilityNodeInfo): Boolean {
        return info.isFieldRequired
    }
}
