/*
 * An insertion-ordered map that, after each put that leaves 65 entries, evicts its oldest key, so
 * it never holds more than 64.
 */
package app.cache

/** A map by job or result id that drops its oldest entries once it holds more than 64. */
class BoundedHashMap(val kind: Int) : LinkedHashMap<String, Any?>() {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Any?>?): Boolean = size > 64
}
