package app.tasks3

import android.view.View
import com.draranor.rating_module.CustomScrollView

/**
 * Runs one of many small deferred actions chosen by kind; target holds the object that action
 * needs and is cast to the type that kind expects. The kinds whose types are not in the build yet
 * are in TaskRunnable.2.kt.
 */
class TaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            17 -> {
                val scrollView = target as CustomScrollView?
                try {
                    // Scrolls only after the view is attached, laid out and has a child, because
                    // fullScroll needs a measured child to reach the bottom. Errors are ignored.
                    if (scrollView!!.isAttachedToWindow && scrollView.childCount != 0
                        && scrollView.isLaidOut && scrollView.isAttachedToWindow
                    ) {
                        scrollView.fullScroll(View.FOCUS_DOWN)
                    }
                } catch (_: Exception) {
                }
            }
        }
    }
}
