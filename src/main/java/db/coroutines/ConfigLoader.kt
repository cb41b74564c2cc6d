/*
 * Packs many unrelated one-argument callbacks into one Callback class: invoke casts value to the
 * type that kind's branch expects and runs only that branch, so a wrong input type throws
 * ClassCastException. Kinds 25 to 28, and every kind outside 0 to 28, turn a SearchState's
 * selection into a SelectionRange measured from the cursor, or null. Several other kinds fill in
 * schema or option objects, and some only return constants. An instance keeps no state besides
 * kind, so one instance can serve any number of calls.
 */
package db.coroutines

import app.processing3.BackgroundCleanupTask
import core.ItemGroup
import core.Limits
import editing.CharOffsets
import editing.TextState
import export.ExportConstants
import export.ExportSession
import functions.Callback
import input.ChatUiState
import input.SelectionRange
import lists.IntList
import navigation.BackPressHandler
import org.draranor.cross_promo.activity.RewardedAdActivity
import app.callback.BugReportUtils
import app.lambda2.SearchState
import sqlite.SqlRowCursor
import strings.CharCaseHelper
import app.chat.tools.WorkflowHistoryTool

/** Lambda bodies sharing one class; [kind] selects which one runs. */
class ConfigLoader(val kind: Int) : Callback<Any?, Any?> {

    /**
     * Any WorkflowHistoryTool selects kind 20, the argument-schema branch; the tool itself is not
     * stored.
     */
    constructor(tool: WorkflowHistoryTool) : this(20)

    override fun invoke(value: Any?): Any? { return when (kind) {

        // Advances the cursor by one row and returns what step() returns.
        0 -> {
            val cursor = value as SqlRowCursor
            cursor.step()
        }
        // Collects the first column of every row as ints
        1 -> {
            // An empty cursor gives an empty list, and values beyond Int range keep only their low
            // 32 bits after toInt().
            val cursor = value as SqlRowCursor
            val ids = IntList()
            while (cursor.step()) {
                ids.add(cursor.getLong(0).toInt())
            }
            com.bumptech.glide.c_2.e(ids)
        }
        // Posts the cleanup task to the main handler and returns Unit without waiting for it to
        // run.
        2 -> {
            val handler = BugReportUtils.mainHandler
            val task = BackgroundCleanupTask(1)
            handler.post(task)
            Unit
        }
        3 -> {
            // Every call creates a new counter starting at 0, and value is ignored.
            java.util.concurrent.atomic.AtomicInteger(0)
        }
        4 -> {
            // Needs a list of at least two Numbers; non-integer numbers are truncated, so [3, 7.9]
            // gives ExportSession(3, 7).
            val args = value as List<*>
            ExportSession(
                (args[0] as Number).toInt(),
                (args[1] as Number).toInt(),
            )
        }
        5 -> {
            // value must be an Int or the cast throws; the result is always an empty list.
            @Suppress("UNUSED_EXPRESSION") run { value as Int; ExportConstants.progress }
            emptyList<Long>()
        }
        6 -> {
            // Same type check as kind 5, but the result is always -1.
            @Suppress("UNUSED_VALUE") run { value as Int; ExportConstants.progress }
            -1
        }
        // formats one byte as a zero-padded two-character hex component
        7 -> {
            val byte = value as Byte
            // Negative bytes print in their unsigned form, so -1 gives "ff" and 10 gives "0a".
            java.lang.String.format("%02x", byte)
        }
        8 -> {
            val it = value as Byte
            // Same formatting as kind 7.
            java.lang.String.format("%02x", it)
        }
        9 -> {
            // Sets c, a and d on the passed object, clears b, and sets its class discriminator
            // mode to NONE.
            val value = value as nh.h_2
            value.c = true
            value.a = true
            value.d = true
            value.e = kotlinx.serialization.json.ClassDiscriminatorMode.NONE
            value.b = false
            Unit
        }
        // SQL selection with one placeholder, so the caller must bind exactly one argument.
        10 -> "_data LIKE ?"
        // Same as kind 9, minus the d flag and the discriminator mode.
        11 -> {
            val value = value as nh.h_2
            value.c = true
            value.a = true
            value.b = false
            Unit
        }
        // Kinds 12, 13 and 15 only set c.
        12 -> {
            val value = value as nh.h_2
            value.c = true
            Unit
        }
        13 -> {
            val value = value as nh.h_2
            value.c = true
            Unit
        }
        // Same settings as kind 11.
        14 -> {
            val value = value as nh.h_2
            value.c = true
            value.a = true
            value.b = false
            Unit
        }
        15 -> {
            val value = value as nh.h_2
            value.c = true
            Unit
        }
        16 -> {
            // Accepts anything and does nothing.
            Unit
        }
        17 -> {
            val value = value as nh.A_2
            // Builds a description of an integer "limit" from 1 to 50 and hands obj.a() to value.b
            // under that key.
            val obj = nh.A_2()
            com.bumptech.glide.e_2.R(obj, "type", "integer")
            com.bumptech.glide.e_2.Q(obj, "minimum", 1)
            com.bumptech.glide.e_2.Q(obj, "maximum", 50)
            com.bumptech.glide.e_2.R(obj, "description", "Max entries to return. Defaults to 10.")
            value.b("limit", obj.a())
            Unit
        }
        18 -> {
            val value = value as nh.e_2
            // Adds three id/label pairs to value in this order, each built in its own fresh
            // object.
            val obj = nh.A_2()
            com.bumptech.glide.e_2.R(obj, "id", "compress_video")
            com.bumptech.glide.e_2.R(obj, "label", "Compress Video")
            value.a(obj.a())
            val obj1 = nh.A_2()
            com.bumptech.glide.e_2.R(obj1, "id", "video_editor")
            com.bumptech.glide.e_2.R(obj1, "label", "Video Editor")
            value.a(obj1.a())
            val obj2 = nh.A_2()
            com.bumptech.glide.e_2.R(obj2, "id", "outputs")
            com.bumptech.glide.e_2.R(obj2, "label", "Outputs")
            value.a(obj2.a())
            Unit
        }
        // Capitalizes the first character
        19 -> {
            // An empty string comes back unchanged; otherwise only the first char goes through
            // CharCaseHelper and the rest is appended as is.
            val value = value as String
            if (value.length > 0) {
                CharCaseHelper.capitalize(value.substring(0, 1).toCharArray().first()).toString() + value.substring(1)
            } else {
                value
            }
        }

        

        20 -> {
            // Adds nine argument schemas under fixed keys: kind and who are enums limited to
            // WorkflowHistoryTool's lists, and the others are string or integer schemas.
            val value = value as nh.A_2
            value.b("count", WorkflowHistoryTool.stringSchema("integer", "Runs to list, 1-50 (default 10). Only used when no other argument is given. A bigger count does not reach older runs — filter instead."))
            value.b("run_id", WorkflowHistoryTool.stringSchema("string", "The run to read, taken from a run summary. Pass it alone to read that whole run; pass it with a filter to search inside it. Omit it with a filter to search every kept run."))
            value.b("from", WorkflowHistoryTool.stringSchema("integer", "0-based position of the first entry. Omit for 0. Raise it to page."))
            value.b("to", WorkflowHistoryTool.stringSchema("integer", "0-based position of the last entry. Omit for a 60-entry window from `from`. At most 200 come back however high you set it."))
            value.b("node", WorkflowHistoryTool.stringSchema("string", "The subject: a node id from ui_find, or one minted by the recorder such as `run`. Take minted ones off a real entry, never invent one."))
            value.b("kind", WorkflowHistoryTool.enumSchema("What class of thing happened. One of the listed values only.", WorkflowHistoryTool.entryKinds))
            value.b("via", WorkflowHistoryTool.stringSchema("string", "The mechanism or outcome token. The legal tokens depend on `kind` and cannot be guessed — copy one off a real entry."))
            value.b("c", WorkflowHistoryTool.stringSchema("string", "Correlation id tying one operation's entries together. Copy it from an entry you already hold."))
            value.b("who", WorkflowHistoryTool.enumSchema("Whose act produced the entry. One of the listed values only.", WorkflowHistoryTool.whoValues))
            Unit
        }
        21 -> {
            // Kinds 21, 23 and 24 only check the input type by casting and return Unit; any value
            // they read is discarded.
            val callback = value as BackPressHandler
            RewardedAdActivity.requestCode
            Unit
        }
        // Same one-placeholder contract as kind 10.
        22 -> "mime_type LIKE ?"
        23 -> {
            val it = value as TextState
            Limits.charLimit
            Unit
        }
        24 -> {
            val it = value as ChatUiState
            Unit
        }
        // Range from the previous boundary before the cursor up to the cursor
        25 -> {
            val it = value as SearchState
            var range: SelectionRange? = null
            val value = it.content.text
            val start = it.selection
            val initial = CharOffsets.initial
            val offset = start.toInt()
            // At offset 0 nothing lies before the cursor, so the result is null. With no
            // segmenter, or when it returns a negative boundary, this falls back to one code point
            // before the cursor.
            val boundary = if (offset > 0) {
                val segmenter = ItemGroup.currentSegmenter()
                if (segmenter == null) {
                    Character.offsetByCodePoints(value, offset, -1)
                } else {
                    val found = segmenter.boundaryBefore(value, offset - 1)
                    if (found < 0) Character.offsetByCodePoints(value, offset, -1) else found
                }
            } else -1
            if (boundary != -1) {
                // Example: selection 5 and boundary 3 give SelectionRange(2, 0).
                range = SelectionRange(it.selection.toInt() - boundary, 0)
            }
            range
        }
        26 -> {
            val state = value as SearchState
            var value: SelectionRange? = null
            val str = state.content.text
            val initial = CharOffsets.initial
            // A result of -1 from indexOfBoundary gives null; selection 4 with boundary 9 gives
            // SelectionRange(0, 5).
            val mapped = ItemGroup.indexOfBoundary(state.selection.toInt(), str)
            if (mapped != -1) {
                value = SelectionRange(0, mapped - state.selection.toInt())
            }
            value
        }
        27 -> {
            val state = value as SearchState
            var value: SelectionRange? = null
            // A null start offset gives null; otherwise the first value is the distance from the
            // start up to the selection.
            val mapped = state.startOffset()
            if (mapped != null) {
                val start = mapped.toInt()
                val initial = CharOffsets.initial
                value = SelectionRange(state.selection.toInt() - start, 0)
            }
            value
        }
        28 -> {
            val state = value as SearchState
            // Mirrors kind 27 using the end offset: end 12 with selection 8 gives
            // SelectionRange(0, 4).
            val mapped = state.endOffset()
            var value: SelectionRange? = null
            if (mapped != null) {
                val end = mapped.toInt()
                val initial = CharOffsets.initial
                value = SelectionRange(0, end - state.selection.toInt())
            }
            value
        }
        else -> {
            // Every kind outside 0 to 28 lands here and measures back to the previous offset, as
            // kind 27 does with the start.
            val it = value as SearchState
            val mapped = it.previousOffset()
            var range: SelectionRange? = null
            if (mapped != null) {
                val previous = mapped.toInt()
                val initial = CharOffsets.initial
                range = SelectionRange(it.selection.toInt() - previous, 0)
            }
            range
        }
    } }
}
