/*
 * Lazily builds one DataStoreWrapper per delegate the first time the property is read, then hands
 * back that same instance on every later read. Reads go through a volatile field without locking,
 * and only a null field leads into the synchronized block, which checks the field again before
 * building. Building runs produceMigrations with the application context, then nests a
 * StorageFactory, a DataStoreImpl and two DataStoreWrapper layers around the serializer and scope
 * given to the constructor.
 */
package app.datastore

import ads.AdPlacement
import android.content.Context
import app.assistant.config.ScreenConfigHelpers
import app.core2.EngineBlock
import callbacks.IndexedFunction
import delegation.PropertyDelegate
import functions.Callback
import kotlinx.coroutines.CoroutineScope
import media.storage.CorruptionHandlerAdapter
import preferences.DataStoreWrapper
import preferences.DefaultSerializer
import reflect.PropertyRef
import storage.DataStoreImpl
import storage.ReplaceHandler
import storage.StorageFactory

class DataStoreDelegate(
    @JvmField val fileName: String,
    @JvmField val serializer: CorruptionHandlerAdapter,
    @JvmField val produceMigrations: Callback,
    @JvmField val scope: CoroutineScope
) : PropertyDelegate {

    /**
     * Volatile so that the unlocked read in getValue sees a store published by another thread; it
     * stays null until the first read.
     */
    @Volatile @JvmField var store: DataStoreWrapper? = null
    @JvmField val lock = Any()

    override fun getValue(property: PropertyRef, thisRef: Any): Any {
        // The receiver must be a Context; any other receiver throws ClassCastException here,
        // before any locking.
        val context = thisRef as Context
        return store ?: synchronized(lock) {
            // Checked again under the lock so that two threads that both saw null on the fast path
            // build only one store.
            if (store == null) {
                val applicationContext = context.applicationContext
                // Runs at most once per delegate, while holding the lock; the result must be a
                // List or the cast throws.
                val migrations = produceMigrations.invoke(applicationContext) as List<*>
                // Resolves the backing file from the application context and this delegate
                val produceFile = AdPlacement(9, applicationContext, this)
                store = DataStoreWrapper(
                    DataStoreWrapper(
                        DataStoreImpl(
                            StorageFactory(
                                DefaultSerializer,
                                ReplaceHandler.DEFAULT,
                                IndexedFunction(produceFile, 14)
                            ),
                            ScreenConfigHelpers.listOfOne(
                                EngineBlock(migrations, null, 11)
                            ),
                            serializer,
                            scope
                        )
                    )
                )
            }
            // Not null here, because either this thread just set it or a thread that held the lock
            // earlier did.
            store!!
        }
    }
}
