/*
 * Keeps a LinkedHashMap whose size cap and accepted key and value types depend on the integer mode
 * chosen at construction. In modes 1 to 4, lookups, containment checks and removals first check
 * the argument types. An argument of the wrong type gets false, null or the default back, and the
 * backing map is never consulted. After each put, LinkedHashMap asks removeEldestEntry whether to
 * drop its oldest entry. Because super() leaves access order off, the entry dropped is the oldest
 * inserted one.
 */
package app.render

import app.actions.ChatJobResult
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import kotlin.jvm.internal.TypeIntrinsics

/**
 * Insertion-ordered map that evicts its eldest entry once the size limit of
 * the selected [mode] is exceeded. Modes 1 to 4 only accept String keys.
 */
class BoundedLruMap : LinkedHashMap<Any?, Any?> {

    /**
     * Fixed at construction. It selects both the type filter and the size cap, and any mode
     * outside 1 to 4 turns off type filtering.
     */
    @JvmField
    val mode: Int

    constructor(mode: Int) : super() {
        this.mode = mode
    }

    override fun containsKey(key: Any?): Boolean {
        return when (mode) {
            1, 2, 3, 4 -> if (key is String) super.containsKey(key) else false
            else -> super.containsKey(key)
        }
    }

    override fun containsValue(value: Any?): Boolean {
        return when (mode) {
            // A value that is not a List cannot be stored in mode 1, so false is returned without
            // scanning the entries.
            1 -> if (value is List<*>) super.containsValue(value) else false
            2 -> if (value is JobPhase) super.containsValue(value) else false
            3 -> if (value is ChatJobResult) super.containsValue(value) else false
            // Mode 4 only checks a value that is a MutableList, and any other value is reported as
            // absent.
            4 -> if (TypeIntrinsics.isMutableList(value)) super.containsValue(value) else false
            else -> super.containsValue(value)
        }
    }

    override fun get(key: Any?): Any? {
        return when (mode) {
            1, 2, 3, 4 -> if (key is String) super.get(key) else null
            else -> super.get(key)
        }
    }

    override fun getOrDefault(key: Any?, defaultValue: Any?): Any? {
        return when (mode) {
            // The default is cast to the mode's value type before the lookup runs, so callers must
            // pass null or a value of that type. A non-String key returns the default without any
            // cast.
            1 -> if (key is String) super.getOrDefault(key, defaultValue as List<*>?) else defaultValue
            2 -> if (key is String) super.getOrDefault(key, defaultValue as JobPhase?) else defaultValue
            3 -> if (key is String) super.getOrDefault(key, defaultValue as ChatJobResult?) else defaultValue
            4 -> if (key is String) super.getOrDefault(key, defaultValue as List<*>?) else defaultValue
            else -> super.getOrDefault(key, defaultValue)
        }
    }

    override fun remove(key: Any?): Any? {
        return when (mode) {
            1, 2, 3, 4 -> if (key is String) super.remove(key) else null
            else -> super.remove(key)
        }
    }

    override fun remove(key: Any?, value: Any?): Boolean {
        return when (mode) {
            // Both the key type and the value type must match the mode before the conditional
            // removal is attempted.
            1 -> if (key is String && value is List<*>) super.remove(key, value) else false
            2 -> if (key is String && value is JobPhase) super.remove(key, value) else false
            3 -> if (key is String && value is ChatJobResult) super.remove(key, value) else false
            4 -> if (key is String && TypeIntrinsics.isMutableList(value)) super.remove(key, value) else false
            else -> super.remove(key, value)
        }
    }

    /**
     * Mode 0 keeps up to 100 entries and mode 3 up to 256. Every other mode, including 4 and any
     * unknown mode, keeps 32. For example, in mode 1 the 33rd distinct put evicts the first key
     * that was inserted.
     */
    public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any?, Any?>?): Boolean {
        return when (mode) {
            0 -> size > 100
            1 -> size > 32
            2 -> size > 32
            3 -> size > 256
            else -> size > 32
        }
    }

}
