/*
 * A static, Java-callable first-or-null helper. An empty list and a null first element both give
 * null.
 */
package app.collections

object ListHelpers {
    /** The first entry, or null for an empty list. */
    @JvmStatic
    fun <T> pickOrNull(list: List<T>): T? = list.firstOrNull()
}
