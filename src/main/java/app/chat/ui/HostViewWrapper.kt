/*
 * A one-argument function object whose kind picks one of two steps. Kind 0 finds the Activity
 * behind view's context, switches its window to resize for the soft keyboard, and returns a
 * DisposableAction built from the old input mode and the window. Any other kind treats its
 * argument as a Context and returns a LinearLayout that adopts view.
 */
package app.chat.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import app.compose.DisposableAction

class HostViewWrapper(val kind: Int, val view: View) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                var activity: Activity? = null
                var context: Context? = view.context
                // Unwraps ContextWrapper layers until an Activity turns up; reaching a context
                // that is not a wrapper ends the loop with activity still null.
                while (context is ContextWrapper) {
                    if (context is Activity) {
                        activity = context
                        break
                    }
                    context = context.baseContext
                }
                val window: Window? = activity?.window
                // Read before the change; without an Activity both stay null and the mode is left
                // alone.
                val previousInputMode = window?.attributes?.softInputMode
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                // Keeps the previous input mode and window for when the effect is disposed
                return DisposableAction(6, previousInputMode, window)
            }
            else -> {
                // Throws ClassCastException if the argument is null or not a Context.
                val context = p1 as Context
                return LinearLayout(context).apply {
                    // Fills the parent's width and wraps its content's height.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    (view.parent as? ViewGroup)?.removeView(view)
                    // The view was detached from any earlier parent just above, since addView
                    // rejects a view that already has one.
                    addView(view)
                }
            }
        }
    }
}
