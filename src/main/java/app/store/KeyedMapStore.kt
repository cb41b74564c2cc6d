package app.store

import app.ui.components.MediaComponentFactory
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Store of values keyed by component, held in a volatile map reference.
 */
internal class KeyedMapStore {

    /**
     * Volatile, so lookups see the latest map reference assigned.
     */
    @Volatile
    private var current: Any = emptyMap<MediaComponentFactory, Any?>()

    /**
     * Returns the value stored for [key], or null if there is none.
     */
    fun lookup(key: MediaComponentFactory): Any? = (current as Map<*, *>)[key]

    companion object {
        /**
         * The string must name the volatile field current. A rename makes newUpdater throw when
         * the companion initializes.
         */
        private val updater = AtomicReferenceFieldUpdater.newUpdater(
            KeyedMapStore::class.java,
            Any::class.java,
            "current"
        )
    }
}
