/*
 * Holds one target object whose type depends on how the holder was built, and exposes the
 * operations for each role. These roles are collecting indices into a SparseBooleanArray,
 * appending raw and quoted text to a SettingsDraft buffer, checking the first strongly directional
 * character of text, closing a toolbar menu panel, running or posting tasks through a Handler, and
 * scheduling billing log events. Each method casts target to the type it needs, so calling one
 * that does not match the construction fails with an exception. The busy flag is shared by all
 * roles.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import androidx.appcompat.widget.ActionMenuView
import app.bar.PanelHolder
import app.callbacks.ScheduleCallback
import app.drafts.SettingsDraft
import app.escape.ReportJobCoroutine
import app.event.LogEvent
import app.flags.FlagCollection
import app.handler.MainCallback
import app.menu.DropdownPopup
import app.menu.MenuCallback
import app.menu.MenuModel
import app.resource.Recyclable
import app.settings.CompressionSettings
import app.settings.SettingsDefaults
import app.transport.EventTransport
import com.bumptech.glide.f_2
import com.google.android.datatransport.Priority
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** A multi-purpose holder; [kind] selects the role it plays. */
class TypedHolder : MenuCallback {
    @JvmField
    var kind: Int
    @JvmField
    var target: Any? = null
    @JvmField
    var busy = false

    constructor(kind: Int) {
        this.kind = kind
        // Kind 7 gets a main-looper Handler, kind 10 gets an empty SparseBooleanArray, and any
        // other kind gets a main-dispatcher CoroutineScope.
        target = when (kind) {
            7 -> Handler(Looper.getMainLooper(), MainCallback(1))
            10 -> SparseBooleanArray()
            else -> CoroutineScope(Dispatchers.Main)
        }
    }

    /**
     * The flag argument is ignored, leaving target null and busy false.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 9 starts with busy true.
     */
    constructor(draft: SettingsDraft) {
        kind = 9
        target = draft
        busy = true
    }
    /**
     * This delegates with kind 4, then overrides busy with the given value.
     */
    constructor(backing: CompressionSettings, busy: Boolean) : this(backing, 4) {
        this.busy = busy
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any?, busy: Boolean, kind: Int) {
        this.kind = kind
        this.target = target
        this.busy = busy
    }

    fun putIndex(index: Int) {
        f_2.B(!busy)
        (target as SparseBooleanArray).append(index, true)
    }

    /**
     * Because busy stays true afterwards, any later putIndex or build call passes false to f_2.B.
     */
    fun build(): FlagCollection {
        f_2.B(!busy)
        // Only allow calling this method once.
        busy = true
        return FlagCollection(target as SparseBooleanArray)
    }

    fun isBusy(): Boolean = busy

    fun isLtr(s: CharSequence?, count: Int): Boolean {
        // count must lie between 0 and s.length, otherwise IllegalArgumentException is thrown.
        if (s == null || count < 0 || s.length - count < 0) throw IllegalArgumentException()
        // With no settings target, busy is returned without scanning.
        if ((target as CompressionSettings?) == null) return isBusy()
        // The first strongly directional character decides: 0 = right-to-left, 1 = left-to-right, 2 = unknown.
        var state = 2
        var index = 0
        while (index < count && state == 2) {
            val directionality = Character.getDirectionality(s[index])
            val directionDefault = SettingsDefaults.holder
            // Java directionality codes 0, 14 and 15 (left-to-right kinds) give 1. Codes 1, 2, 16
            // and 17 (right-to-left kinds) give 0. Anything weak or neutral keeps 2 so the scan
            // continues. For example, "1a" skips the digit and stops at 'a' with state 1.
            state = when (directionality.toInt()) {
                0, 14, 15 -> 1
                1, 2, 16, 17 -> 0
                else -> 2
            }
            index++
        }
        // The result is true for right-to-left and false for left-to-right. If no strong character
        // appears in the first count characters, busy is the answer.
        return when (state) {
            0 -> true
            1 -> false
            else -> isBusy()
        }
    }

    fun reset() {
        busy = false
    }

    fun writeByte(v: Byte) {
        (target as SettingsDraft).appendRaw(v.toString())
    }

    /**
     * Room for one char is reserved at the current length, then the char is stored directly and
     * length advances.
     */
    fun writeChar(v: Char) {
        val b = target as SettingsDraft
        b.ensureCapacity(b.length, 1)
        (b.buffer as CharArray)[b.length++] = v
    }

    fun writeInt(v: Int) {
        (target as SettingsDraft).appendRaw(v.toString())
    }

    fun writeLong(v: Long) {
        (target as SettingsDraft).appendRaw(v.toString())
    }

    fun writeRawString(v: String) {
        (target as SettingsDraft).appendRaw(v)
    }

    fun writeShort(v: Short) {
        (target as SettingsDraft).appendRaw(v.toString())
    }

    fun writeQuotedString(str: String) {
        val b = target as SettingsDraft
        // This reserves room for the whole string plus both quote marks.
        b.ensureCapacity(b.length, str.length + 2)
        val buf = b.buffer as CharArray
        var i = b.length
        buf[i++] = '"'
        val sLength = str.length
        // The whole string is copied optimistically after the opening quote, and the loop below
        // checks whether that copy can stand.
        str.toCharArray(buf, i, 0, sLength)
        val end = i + sLength
        // First scan the copied string to see if anything needs escaping.
        for (j in i until end) {
            val c = buf[j]
            if (c.code < ReportJobCoroutine.escapeCodes.size && ReportJobCoroutine.escapeCodes[c.code].toInt() != 0) {
                // Escaping needed: write the rest of the string one character at a time.
                var pos = j
                // k is the string index matching buffer position j, so output restarts by
                // overwriting from the first character that needs escaping.
                for (k in j - i until sLength) {
                    // Room for two chars is reserved per character, enough for the backslash form.
                    b.ensureCapacity(pos, 2)
                    val x = str[k]
                    if (x.code < ReportJobCoroutine.escapeCodes.size && ReportJobCoroutine.escapeCodes[x.code].toInt() != 0) {
                        // Table code 1 means the replacement comes from the escapes table. Any
                        // other nonzero code is written as a backslash followed by that code as a
                        // char.
                        if (ReportJobCoroutine.escapeCodes[x.code].toInt() == 1) {
                            val escaped = ReportJobCoroutine.escapes[x.code]!!
                            b.ensureCapacity(pos, escaped.length)
                            escaped.toCharArray(b.buffer as CharArray, pos, 0, escaped.length)
                            pos += escaped.length
                            b.length = pos
                        } else {
                            val out = b.buffer as CharArray
                            out[pos++] = '\\'
                            out[pos++] = ReportJobCoroutine.escapeCodes[x.code].toInt().toChar()
                            b.length = pos
                        }
                    } else {
                        (b.buffer as CharArray)[pos++] = x
                    }
                }
                b.ensureCapacity(pos, 1)
                (b.buffer as CharArray)[pos++] = '"'
                b.length = pos
                return
            }
        }
        // On the fast path, writing "ab" at length 0 leaves the buffer holding "ab" in quotes with
        // length 4.
        buf[end] = '"'
        b.length = end + 1
    }

    override fun onOpenMenu(menu: MenuModel): Boolean {
        (target as PanelHolder).windowCallback.onMenuOpened(108, menu)
        return true
    }

    override fun onCloseMenu(menu: MenuModel, allMenus: Boolean) {
        val d = target as PanelHolder
        if (busy) {
            // Prevent recursion.
            return
        }
        // busy stays raised while the overflow and popup are hidden and the panel-closed callback
        // runs, and is cleared only at the end.
        busy = true
        val actionBarMenu: ActionMenuView? = d.decor.toolbar.menuView
        if (actionBarMenu != null) {
            val mainPopup = actionBarMenu.N
            if (mainPopup != null) {
                mainPopup.hideOverflow()
                val popupPresenter = mainPopup.buttonPopup
                if (popupPresenter != null && popupPresenter.isShowing()) {
                    (popupPresenter.popup as DropdownPopup).dismiss()
                }
            }
        }

        d.windowCallback.onPanelClosed(108, menu)
        busy = false
    }

    override fun toString(): String = when (kind) {
        // With kind 3, a null target prints "null".
        3 -> if (busy) "FALL_THROUGH" else target.toString()
        else -> super.toString()
    }

    fun onStart() {}

    fun onStop() {}

    @Synchronized
    fun runOrPost(task: Recyclable, blocking: Boolean) {
        // On this path target must be a Handler, and the task goes out as message 1.
        if (busy || blocking) {
            (target as Handler).obtainMessage(1, task).sendToTarget()
        } else {
            // Raising busy while recycle runs means a runOrPost made from inside the task posts
            // instead of nesting. The lock is reentrant on the same thread, which is what lets
            // such a nested call reach this check.
            busy = true
            task.recycle()
            busy = false
        }
    }

    fun logBillingEvent(clientVersion: zzjg) {
        // A set busy flag suppresses all billing logging.
        if (busy) {
            zzc.zzo("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        try {
            // The event is built with default priority and scheduled on the EventTransport target.
            // Any throwable is logged rather than rethrown.
            val builder = LogEvent(clientVersion, Priority.DEFAULT, null)
            (target as EventTransport).schedule(builder, ScheduleCallback(7))
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "logging failed.")
        }
    }

}
