/*
 * Tracks an integer processing state and tells registered holders when it changes, each on that
 * holder's own executor. The context constructor, used by the synchronized getInstance singleton,
 * builds the listener list and lock and queues a startup task. The no-argument constructor puts
 * other objects in those fields and, when an activity and a fragment are current, observes the
 * billing manager's live data. Reads and writes of state go through the lock, while pruning and
 * dispatch happen outside it. Also offers a bounded token poll and a microsecond-to-seconds
 * helper.
 */
package app.sync

import android.content.Context
import app.activity.ActivityTracker
import app.auth.AuthTaskLambda
import app.auth.MultiLambda
import app.callbacks.ForwardingLambda
import app.fragments.FragmentUtils
import app.handlers.ValueHandler
import app.navigation.ObserverAdapter
import app.network.denoise.DenoiseApiRepository
import app.purchase.SubscriptionManager
import app.session.TokenStore
import app.tasks.dispatch.MultiTask
import app.tasks3.TaskRunnable
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SyncManager {

    private val listeners: Any
    private var state = 0
    private val lock: Any
    private var running = false

    private var executorService: Any

    constructor() {
        executorService = ArrayList<Any?>()
        listeners = DenoiseApiRepository()
        state = 5
        // Any object can serve as a monitor, so the list set here is what currentState and
        // setCurrentState synchronize on.
        lock = if (FragmentUtils.current != null) {
            val items = arrayOf("com.draranor.video_compressor_one", "com.draranor.video_compressor_two",
                "com.draranor.video_compressor_three", "com.draranor.video_compressor_four")
            val list = items.asList()
            list
        } else {
            emptyList<String>()
        }

        val callback = MultiLambda(this, 5)
        val currentActivity = ActivityTracker.currentActivity()
        // Registers the billing observer only when both an activity and a current fragment exist;
        // observeForever keeps it attached regardless of any lifecycle.
        if (currentActivity != null && FragmentUtils.current != null) {
            val valueHandler = ValueHandler(callback, 21)
            val purchaseCallback = SubscriptionManager.getBillingManager(currentActivity)
            if (purchaseCallback != null) {
                val flow = purchaseCallback.liveData

                if (flow != null) {
                    val forwarding = ForwardingLambda(valueHandler, 10)
                    flow.observeForever(ObserverAdapter(0, forwarding))
                }
            }
        }
    }

    constructor(context: Context) {
        // This constructor makes listeners the CopyOnWriteArrayList that setCurrentState notifies
        // and guards state with a plain Any lock.
        val executor = ChatStatusInfo.backgroundExecutor()
        executorService = executor
        listeners = CopyOnWriteArrayList<ProcessingModelHolder>()
        lock = Any()
        state = IDLE
        // All fields are assigned before this line, so the queued task sees them set.
        executor.execute(MultiTask(18, this, context))
    }


    val currentState: Int
        get() = synchronized(lock) { state }

    fun setCurrentState(state: Int) {
        // An instance made without a context holds no listener list: its state still changes, with
        // no one to notify.
        @Suppress("UNCHECKED_CAST")
        val listenerList = listeners as? CopyOnWriteArrayList<ProcessingModelHolder> ?: CopyOnWriteArrayList()
        // Removing while iterating is allowed because a CopyOnWriteArrayList iterator walks a
        // snapshot.
        val iterator = listenerList.iterator()
        while (iterator.hasNext()) {
            val task: ProcessingModelHolder = iterator.next()
            // drop holders whose referenced listener has been collected
            if (task.listenerRef.get() == null) {
                listenerList.remove(task)
            }
        }

        val pending = synchronized(lock) {
            // Repeats are skipped only once running is set, so the first call always dispatches,
            // even for IDLE.
            if (running && this.state == state) {
                return
            }
            running = true
            this.state = state
            // The snapshot is taken under the lock but read outside it, so holders added after
            // this point miss this change.
            listenerList.iterator()
        }
        for (task in pending) {
            // Each notification is queued on the holder's own executor rather than run on the
            // caller's thread.
            task.executor.execute(
                TaskRunnable(
                    task,
                    12
                )
            )
        }
    }

    /**
     * Checks TokenStore.token up to three times; after each miss it runs the auth task on the IO
     * dispatcher and waits two seconds, returning null if no token appears.
     */
    suspend fun pollWithDelay(): String? {
        var itr = 0
        while (itr < 3) {
            val token = TokenStore.token
            if (token != null) return token
            withContext(Dispatchers.IO, AuthTaskLambda(2, null, 3))
            delay(2000)
            itr = itr + 1
        }
        return null
    }

    companion object {

        private var instance: SyncManager? = null
        const val IDLE: Int = 0

        fun toSeconds(microseconds: Long): Double {
            val seconds = microseconds / 1e6
            val formatted = String.format(Locale.US, "%.2f", seconds)
            return formatted.toDouble()
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): SyncManager {
            // Synchronized on the companion, so concurrent first calls build one instance; context
            // is used only on that first call.
            var currentInstance = instance
            if (currentInstance == null) {
                currentInstance = SyncManager(context)
                SyncManager.instance = currentInstance
            }
            return currentInstance
        }
    }
}
