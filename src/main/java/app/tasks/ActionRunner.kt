/*
 * A click action whose invoke dispatches on a kind fixed at construction. It casts target to the
 * type that kind expects and uses flag as that kind's boolean. Kind 0 reports a connection timeout
 * with both pool dumps, 1 cancels processing, 2 emits on an event flow, 3 sets a connection's
 * active state, and any other value changes the theme. Every branch returns Unit.
 */
package app.tasks

import action.ClickAction
import android.database.SQLException
import app.binding.ViewBinder
import app.processing.callbacks.ProcessingListener
import app.processing.status.NavigationTracker
import app.theme.ThemeController
import app.ui.home.MediaScreenController
import app.ui.mediapicker.ReleaseHolder
import com.valronia.video_compressor.noise_reducer_v3.data.enums.Theme
import connection.ConnectionManager
import events.EventHolder
import events.FlowOwner
import guard.ClickGuard

class ActionRunner : ClickAction {

    val kind: Int
    val target: Any?
    val flag: Boolean

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val databaseManager = target as SuspendableRunner?
                val databaseAPI: String = if (flag) "reader" else "writer"
                val e: StringBuilder = java.lang.StringBuilder()
                e.append("Timed out attempting to acquire a $databaseAPI connection.")
                e.append("\n\nWriter pool:\n")
                // Both pools are dumped into one builder, writer first, so the message lists them
                // in that order.
                databaseManager!!.writerPool.dump(e)
                e.append("Reader pool:")
                e.append('\n')
                databaseManager.readerPool.dump(e)
                val failureReason: String = e.toString()
                try {
                    // An SQLException from this call is printed, not rethrown, so invoke still
                    // returns Unit.
                    com.bumptech.glide.d_2.D(5, failureReason)
                } catch (exception: SQLException) {
                    exception.printStackTrace()
                }
                return Unit
            }

            1 -> {
                val applyTempo = target as ReleaseHolder?
                if (this.flag) {
                    // The listener is told of cancellation only when flag is set, the guard is not
                    // yet consumed and a listener exists.
                    val execRunnable = (applyTempo!!.binder as ViewBinder).target as ClickGuard?
                    val e = applyTempo.listener as ProcessingListener?
                    if (!execRunnable!!.isConsumed() && e != null) {
                        e.onCancelled()
                    }
                }
                return Unit
            }

            2 -> {
                val showNotification = target as EventHolder?
                if (flag) {
                    val d = (showNotification as FlowOwner).eventFlow()
                    if (d != null) {
                        // tryEmit does not suspend, so the result is ignored if the flow cannot
                        // take the value right now.
                        d.tryEmit(Unit)
                    }
                }
                return Unit
            }

            3 -> {
                (target as ConnectionManager).setActive(this.flag)
                return Unit
            }

            else -> {
                val e = target as Theme?
                val themeName = e!!.name.lowercase()
                // The theme name is lowercased and logged before the theme is applied.
                NavigationTracker.logPhrase("changed the theme to $themeName")
                ThemeController.setTheme(e, this.flag)
                return Unit
            }
        }
    }

    /**
     * Fixes kind 4 with the theme as target. The first parameter is not stored.
     */
    constructor(databaseManager: MediaScreenController?, theme: Theme, flag: Boolean) {
        this.kind = 4
        this.target = theme
        this.flag = flag
    }

    constructor(target: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.target = target
        this.flag = flag
    }

    /**
     * Same fields as the other general constructor, with only the parameter order swapped.
     */
    constructor(flag: Boolean, target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.flag = flag
    }
}
