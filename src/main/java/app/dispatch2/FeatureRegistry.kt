/*
 * Keeps a named registry of feature entries and batch item listeners, each held in an atomic
 * reference to a persistent collection. Changes swap in a whole new collection, so readers get a
 * consistent snapshot without locking.
 */
package app.dispatch2

import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.persistentSetOf

class FeatureRegistry(val name: String) {
    private val tracer: KLogger = KotlinLogging.logger(
        "FeatureRegistry[${name}]",
    )

    internal val entries = atomic<PersistentMap<String, FeatureEntry>>(persistentMapOf())
    internal val listeners = atomic<PersistentSet<BatchItemListener>>(persistentSetOf())

    fun addListener(listener: BatchItemListener) {
        // update retries the lambda if another thread swapped the set first. Adding a listener
        // already present leaves the set unchanged.
        listeners.update { it.add(listener) }
    }

    fun lookup(key: String): FeatureEntry? {
        tracer.trace { "Looking up '$key' in $name" }

        // Reads a single snapshot of the map. A missing key yields null.
        val entry = entries.value[key]

        if (entry != null) {
            tracer.trace { "Found '$key' in $name" }
        } else {
            tracer.trace { "No entry for '$key' in $name" }
        }

        return entry
    }
}
