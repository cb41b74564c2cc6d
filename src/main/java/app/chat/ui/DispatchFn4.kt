/*
 * Routes a four-argument call to one of three unrelated handlers chosen by kind, and each handler
 * casts target and arguments to its own types. Kind 0 submits feedback through a chat ViewModel,
 * kind 1 records a SQLite query and builds a cursor for it, and any other kind resolves a
 * typeface. If kind and target do not match, a cast throws ClassCastException.
 */
package app.chat.ui

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import app.compose.ComposeFunction4
import app.activityresult.ViewModelHolder
import app.db.QueryEvent
import app.db.QueryTracker
import app.text.paint.FontFamilyRef
import app.text.paint.FontResolver
import app.text.paint.FontStyleValue
import app.text.paint.FontSynthesisValue
import app.text.paint.FontWeight
import app.text.paint.LoadedResult
import app.text.paint.TypefaceHolder
import app.text.tracking.TypefaceTracker

/** Dispatches one of several four-argument callbacks, chosen by [kind]. */
internal class DispatchFn4(private val kind: Int, private val target: Any?) : ComposeFunction4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(a0: Any?, a1: Any?, a2: Any?, a3: Any?): Any? {
        // Every kind other than 0 and 1 falls to the typeface branch.
        when (kind) {
            0x0 -> {
                val o = target as ViewModelHolder
                val a = (a0 as Int)
                val b = (a1 as String)
                val c = (a2 as List<*>)
                val d = (a3 as Boolean)
                val vm = o.value as ChatViewModel
                // The dialog is hidden before the event is emitted.
                vm.feedbackDialogVisible.value = false
                // A blank message is sent as null.
                val message = b.trim().ifEmpty { null }
                // The event carries true, the user's int, message, list and flag, and a
                // diagnostics snapshot taken at this moment.
                vm.feedbackEvents.tryEmit(FeedbackEvent(true, a, message, c, d, vm.diagnosticsSnapshot()))
                return Unit
            }
            0x1 -> {
                val o = target as QueryTracker
                val a = (a0 as SQLiteDatabase)
                val b = (a1 as SQLiteCursorDriver)
                val c = (a2 as String)
                val d = (a3 as SQLiteQuery)
                // The query is handed to the tracker before the cursor is built from the same
                // driver, table name and query.
                o.bindTo(QueryEvent(d))
                return SQLiteCursor(b, c, d)
            }
            else -> {
                val o = target as TypefaceHolder
                val a = (a0 as FontFamilyRef?)
                val b = (a1 as FontWeight)
                val c = (a2 as FontStyleValue)
                val d = (a3 as FontSynthesisValue)
                // The resolver gets the raw style and synthesis values, not their wrappers.
                val result = (o.fontResolver as FontResolver).resolve(a, b, c.value, d.value)
                return if (result !is LoadedResult) {
                    // Track results that may still change so they can be checked later.
                    val tracker = TypefaceTracker(result, o.resolvedTypefaces)
                    // The new tracker is built with the previous resolvedTypefaces and then
                    // replaces it, so each tracker links to the one before.
                    o.resolvedTypefaces = tracker
                    tracker.typeface as Typeface
                } else {
                    // A LoadedResult already holds the final typeface.
                    result.value as Typeface
                }
            }
        }
    }

}
