/*
 * Exposes OkHttp Headers through Ktor's StringValues, treating header names case-insensitively.
 */
package network.okhttp

import io.ktor.util.StringValues
import okhttp3.Headers
import java.util.ArrayList
import java.util.Locale
import java.util.TreeMap

/** Read-only view of OkHttp headers as string values. */
class HeadersAdapter(@JvmField val headers: Headers) : StringValues {
    override val caseInsensitiveName: Boolean get() = true

    /**
     * OkHttp returns an empty list for an absent name, which is mapped to null here.
     */
    override fun getAll(name: String): List<String>? = headers.values(name).takeIf { it.isNotEmpty() }

    override fun names(): Set<String> = headers.names()

    override fun isEmpty(): Boolean = headers.size == 0

    /* Groups the values by lowercased header name in a case-insensitive map. */
    override fun entries(): Set<Map.Entry<String, List<String>>> {
        // Lowercased keys in a case-insensitive sorted map merge duplicates, so Accept: a and
        // accept: b become one entry, accept -> [a, b].
        val keys = TreeMap<String, MutableList<String>>(String.CASE_INSENSITIVE_ORDER)
        val headersSize = headers.size
        for (index in 0 until headersSize) {
            val key = headers.name(index).lowercase(Locale.US)
            val list = keys.getOrPut(key) { ArrayList(2) }
            list.add(headers.value(index))
        }
        return keys.entries
    }
}
