/*
 * Thin wrappers that call newer Android APIs directly: the activity's back-invoked dispatcher,
 * class-typed Bundle getters, and an AccessibilityNodeInfo's unique id and text-selectable flag.
 * Back callbacks come in two register/unregister pairs. The ActivityBase pair registers at
 * PRIORITY_OVERLAY and skips a null callback or dispatcher. The untyped pair casts its Any
 * arguments to the platform types and registers at PRIORITY_DEFAULT.
 */
package app.util4

import android.app.Activity
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import back.BackCallback
import ui.ActivityBase

/**
 * Wrappers around back-dispatch, Bundle and accessibility APIs.
 */
object BackCompat {

    @JvmStatic
    fun getBackDispatcher(target: Activity): OnBackInvokedDispatcher =
        target.onBackInvokedDispatcher

    /**
     * Returns null when key holds no value of valueType.
     */
    @JvmStatic
    fun getParcelableExtra(intent: Bundle, key: String, valueType: Class<*>): Any? =
        intent.getParcelable(key, valueType)

    @JvmStatic
    fun getParcelableArrayListExtra(b: Bundle, key: String): java.util.ArrayList<Bundle>? =
        b.getParcelableArrayList(key, Bundle::class.java)

    @JvmStatic
    fun getUniqueNodeId(node: AccessibilityNodeInfo): String? =
        node.uniqueId

    @JvmStatic
    fun isTextSelectable(node: AccessibilityNodeInfo): Boolean =
        node.isTextSelectable

    // Registered at overlay priority.
    @JvmStatic
    fun registerBackCallback(target: ActivityBase, callback: BackCallback?) {
        // A null callback makes the call a no-op, and a null dispatcher is skipped by the safe
        // call.
        if (callback != null) {
            val dispatcher = target.findOnBackInvokedDispatcher()
            dispatcher?.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback)
        }
    }

    @JvmStatic
    fun unregisterBackCallback(target: ActivityBase, callback: BackCallback?) {
        // Pass the same callback instance that was registered.
        if (callback != null) {
            val dispatcher = target.findOnBackInvokedDispatcher()
            dispatcher?.unregisterOnBackInvokedCallback(callback)
        }
    }

    /**
     * Arguments of the wrong type throw ClassCastException.
     */
    @JvmStatic
    fun registerDispatcherCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            callback as OnBackInvokedCallback,
        )
    }

    @JvmStatic
    fun unregisterDispatcherCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(
            callback as OnBackInvokedCallback,
        )
    }
}
