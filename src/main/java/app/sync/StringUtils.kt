/*
 * Joins two strings that may be null, treating null as empty; for example, null and "a" give "a".
 */
package app.sync

object StringUtils {
    @JvmStatic
    fun concat(first: String?, second: String?): String = first.orEmpty() + second.orEmpty()
}
