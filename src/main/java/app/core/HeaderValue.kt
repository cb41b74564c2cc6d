/*
 * Bundles several unrelated roles into one base, chosen by the integer kind fixed at construction:
 * 1 keeps a reusable start/end pair, 3 two sparse int maps, 4 a header text with parameters, 5 an
 * activity host for receiver registration, 6 a context and data class for building media store
 * loaders, 7 a context for menu item wrappers, and 2 a channel with its handler. Each method casts
 * primary and secondary to what its kind stores, so calling it on another kind fails with a cast
 * error. Subclasses supply item sizes, span data, the intent filter and lifecycle hooks.
 */
package app.core

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.util.SparseIntArray
import android.view.MenuItem
import app.media.ui.MessageChannel
import app.media.ui.MessageHandler
import collection.ItemMap
import header.HeaderPair
import header.TokenChars
import host.ActivityHost
import java.io.File
import loader.ResourceFactory
import loader.ResourceLoader
import loader.ResourceRequest
import mediastore.MediaStoreLoader
import menu.MenuItemWrapper
import menucompat.CompatMenuItem
import ui.UpdateEvent

/**
 * Base holding a kind tag and two slots whose meaning depends on the kind: a header value with
 * parameters, a menu item wrapper cache, span bookkeeping, a media store loader factory or a
 * broadcast receiver registration.
 */
abstract class HeaderValue : ResourceFactory {
    /**
     * Decides what primary and secondary hold and which methods may be called. toString only
     * checks it for kind 4.
     */
    val kind: Int

    var primary: Any? = null
    var secondary: Any? = null

    /**
     * Only kinds 1 and 3 allocate their slots here. The other kinds leave both slots null until a
     * secondary constructor fills them, or lazily, as the kind 7 menu map does.
     */
    constructor(parts: Int) {
        this.kind = parts
        when (this.kind) {
            1 -> secondary = IntArray(2)
            3 -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
            else -> {}
        }
    }

    constructor(channel: MessageChannel, handler: MessageHandler) : this(2) {
        primary = channel
        secondary = handler
    }

    constructor(context: Context) : this(7) {
        primary = context
    }

    constructor(context: Context, activity: Class<*>) : this(6) {
        primary = context
        secondary = activity
    }

    /**
     * primary stays null here, because register puts the receiver object into it.
     */
    constructor(activity: ActivityHost) : this(5) {
        this.secondary = activity
    }

    constructor(text: String, parameters: List<HeaderPair>) : this(4) {
        primary = text
        secondary = parameters
    }

    /**
     * Needs kind 6. The same data class goes to both nested requests, so the File-based and
     * Uri-based loaders produce the same data type as the outer loader.
     */
    override fun build(resourceParams: ResourceRequest): ResourceLoader {
        val dataClass = (secondary as Class<*>)
        return MediaStoreLoader(
            primary as Context,
            resourceParams.create(File::class.java, dataClass),
            resourceParams.create(Uri::class.java, dataClass),
            dataClass
        )
    }

    /**
     * An IllegalArgumentException here is swallowed, so calling this when nothing is registered
     * does nothing harmful. Because register calls this first, every register ends up building a
     * new receiver object.
     */
    fun unregister() {
        val r = primary as com.squareup.picasso.l?
        if (r != null) {
            try {
                (secondary as ActivityHost).context.unregisterReceiver(r)
            } catch (e: IllegalArgumentException) {
                // Receiver not registered
            }
            primary = null
        }
    }

    abstract fun createFilter(): IntentFilter

    abstract fun getSpanSizes(position: Int): IntArray

    abstract fun getSpanCount(): Int

    /**
     * Needs kind 7. Items that are not CompatMenuItem pass through unchanged. Wrappers are cached
     * by item, so repeated calls return the same wrapper instance instead of a new one.
     */
    fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item !is CompatMenuItem) return item

        val map = secondary as ItemMap<Any, Any>? ?: run {
            val newMap = ItemMap<Any, Any>(0).also { secondary = it }
            newMap
        }

        val existingWrapper = map.get(item) as MenuItem?
        if (existingWrapper != null) {
            return existingWrapper
        }

        val newWrapper = MenuItemWrapper(primary as Context, item)
        map.put(item, newWrapper)
        return newWrapper
    }


    /**
     * Needs kind 1. Rejects negative bounds and empty ranges, such as (3, 3), but allows start >
     * end. The single preallocated array is reused, so a later call overwrites what an earlier
     * caller got back: (2, 5) yields [2, 5].
     */
    fun storeBounds(newStart: Int, newEnd: Int): IntArray? {
        if (newStart < 0 || newEnd < 0 || newStart == newEnd) return null
        val bounds = secondary as IntArray
        bounds[0] = newStart
        bounds[1] = newEnd
        return bounds
    }


    /**
     * Fills rows greedily and returns the zero-based row of the item at index. Example with
     * maxSpans 3 and sizes [2, 2, 1, 3], index 3: 2, then 4 overflows (row 1, carry 2), then 3
     * fills the row (row 2, reset to 0). The 0 + 3 span fits, so the result is 2.
     */
    fun countWrappedRows(index: Int, maxSpans: Int): Int {
        val targetSpan = getItemSize(index)
        var rows = 0
        var spanSoFar = 0
        for (i in 0 until index) {
            val size = getItemSize(i)
            spanSoFar += size
            when {
                spanSoFar == maxSpans -> {
                    rows++
                    spanSoFar = 0
                }
                // An overflowing item starts the next row, so only its own size carries over.
                spanSoFar > maxSpans -> {
                    rows++
                    spanSoFar = size
                }
            }
        }
        return if (spanSoFar + targetSpan > maxSpans) rows + 1 else rows
    }


    /**
     * Returns the column where the item starts in its row, using the same greedy filling as
     * countWrappedRows. Full-width items return 0 at once. With sizes [2, 2, 1] and maxSpans 3,
     * index 2 gets 2, since 2 + 1 still fits.
     */
    fun getRowRemainder(index: Int, maxSpans: Int): Int {
        val targetSize = getItemSize(index)
        if (targetSize == maxSpans) return 0

        var spanSoFar = 0
        for (i in 0 until index) {
            val size = getItemSize(i)
            spanSoFar += size
            when {
                spanSoFar == maxSpans -> spanSoFar = 0
                spanSoFar > maxSpans -> spanSoFar = size
            }
        }
        return if (spanSoFar + targetSize > maxSpans) 0 else spanSoFar
    }

    abstract fun getItemSize(position: Int): Int

    /**
     * Needs kind 4. Throws the named exception rather than returning null when no text was set.
     */
    fun getText(): String {
        return primary as String?
            ?: throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
    }

    /**
     * Needs kind 3, and clears only the first of the two maps.
     */
    fun clear2() {
        (primary as SparseIntArray).clear()
    }

    abstract fun refresh()

    /** Returns the value of [name] ignoring case, or null if not present. */
    fun getParameter(name: String): String? {
        // An empty list returns null before any indexing. Scanning runs from the front, so with
        // duplicate names the first match wins.
        val index = (secondary as List<HeaderPair>).lastIndex
        if (index < 0) return null
        var i = 0
        while (true) {
            val pair = (secondary as List<HeaderPair>)[i]
            if (pair.name.equals(name, ignoreCase = true)) return pair.value
            if (i == index) return null
            i++
        }
    }

    abstract fun getColumnSpans(position: Int): IntArray

    abstract fun release()

    abstract fun attach(item: UpdateEvent)

    /**
     * Needs kind 5. When the filter has no actions, nothing is registered, and the earlier
     * unregister still leaves the receiver off.
     */
    fun register() {
        unregister()
        val filter = createFilter()
        if (filter.countActions() == 0) return

        if (primary == null) {
            // This creates the BroadcastReceiver
            primary = com.squareup.picasso.l(this, 1)
        }
        (secondary as ActivityHost).context.registerReceiver(primary as com.squareup.picasso.l?, filter)
    }

    /**
     * Kind 4 renders the text followed by "; name=value" for each parameter. Other kinds use the
     * default representation.
     */
    override fun toString(): String {
        when (kind) {
            4 -> {
                var `object` = primary as String
                val parameters = secondary as List<HeaderPair>
                if (parameters.isNotEmpty()) {
                    val length = `object`.length
                    var parameterSectionLength = 0
                    for (parameter in parameters) {
                        // Only sizes the builder. Quoting and escaping can make the output longer,
                        // and the builder then grows.
                        parameterSectionLength += parameter.name.length + parameter.value.length + SEPARATOR_OVERHEAD
                    }

                    val builder = StringBuilder(length + parameterSectionLength)
                    builder.append(`object`)
                    val index = parameters.lastIndex
                    if (index >= 0) {
                        var i = 0
                        while (true) {
                            val parameter = parameters[i]
                            builder.append("; ")
                            builder.append(parameter.name)
                            builder.append("=")
                            val value = parameter.value
                            val typeAccept = TokenChars.chars

                            // A value wrapped in quotes whose inner quotes are all escaped is kept as is
                            val alreadyQuoted = when {
                                // Inside a quoted value, each inner quote is checked by counting
                                // the backslashes before it. An even count means the quote is
                                // unescaped: "a\"b" is kept as is, while "a"b" gets quoted and
                                // escaped.
                                value.length < 2 || value.first() != '"' ||
                                        value.last() != '"' -> false
                                else -> {
                                    var properlyQuoted = true
                                    var searchStart = 1
                                    while (true) {
                                        val quoteIndex = value.indexOf('"', searchStart)
                                        if (quoteIndex == value.lastIndex) break

                                        var backslashCount = 0
                                        var reverseIndex = quoteIndex - 1
                                        // Cannot run past index 0, because this branch is reached
                                        // only when the first character is a quote.
                                        while (value[reverseIndex] == '\\') {
                                            backslashCount++
                                            reverseIndex--
                                        }

                                        if (backslashCount % 2 == 0) {
                                            properlyQuoted = false
                                            break
                                        }

                                        searchStart = quoteIndex + 1
                                        if (searchStart >= value.length) break
                                    }
                                    properlyQuoted
                                }
                            }

                            // A value goes out bare when it is not empty and either is already
                            // quoted or has no character from TokenChars.chars. An empty value is
                            // written as "".
                            if (value.isNotEmpty() && (alreadyQuoted || !value.any(typeAccept::contains))) {
                                builder.append(value)
                            } else {
                                val escaped = StringBuilder("\"")
                                for (char in value) {
                                    when (char) {
                                        '\t' -> escaped.append("\\t")
                                        '\n' -> escaped.append("\\n")
                                        '\r' -> escaped.append("\\r")
                                        '"' -> escaped.append("\\\"")
                                        '\\' -> escaped.append("\\\\")
                                        else -> escaped.append(char)
                                    }
                                }
                                escaped.append("\"")
                                builder.append(escaped.toString())
                            }

                            if (i == index) break
                            i++
                        }
                    }
                    `object` = builder.toString()
                }
                return `object`
            }
            else -> return super.toString()
        }
    }

    private companion object {
        const val SEPARATOR_OVERHEAD = 3  // "; " and "="
    }
}
