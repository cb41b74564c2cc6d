/*
 * Shared test support: services run as the system runs them (Robolectric alone records the intents only and binds
 * a null binder). Use with @Config(shadows = [ServiceHost::class]):
 *  - startService / startForegroundService: creates the app's service once (onCreate), then posts onStartCommand;
 *  - bindService: creates it (BIND_AUTO_CREATE), calls onBind once per intent and posts onServiceConnected with the
 *    service's own binder;
 *  - unbindService, stopService, stopSelf: onUnbind when the last connection goes, onDestroy when it is neither
 *    started nor bound (stopService and stopSelf take effect at ServiceHost.get().follow(), which Ui.waitFor callers run).
 * ServiceHost.get().running(cls) gives the running instance of a service class.
 */
package testsupport

import android.app.ActivityThread
import android.app.Instrumentation
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.Executor

/**
 * All service callbacks run as tasks posted to the main looper, so nothing happens until the test
 * idles it.
 */
@Implements(Instrumentation::class)
class ServiceHost : ShadowInstrumentation() {
    /**
     * State of one created service: whether it is started, how many starts it has had, one binder
     * per distinct bind intent, and the connections bound to it.
     */
    class Record(val controller: ServiceController<out Service>) {
        val service: Service get() = controller.get()
        var started = false
        var startId = 0
        /**
         * Keyed by FilterComparison, so intents that differ only in extras share one onBind
         * result; a null result is kept too, so onBind is not asked again.
         */
        val binders = LinkedHashMap<Intent.FilterComparison, IBinder?>()
        val connections = LinkedHashSet<ServiceConnection>()
    }

    /**
     * Holds a service from its creation until release destroys it; insertion order makes running()
     * return the earliest-created match.
     */
    val records = LinkedHashMap<ComponentName, Record>()
    /**
     * Set when bindService is called rather than when the bind runs, so an unbind or a rebind of
     * the same connection before the posted task runs cancels it.
     */
    private val byConnection = HashMap<ServiceConnection, ComponentName>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Subclasses count: asking for a base class gives the first running service of any subclass;
     * null when none runs.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Service> running(cls: Class<T>): T? = records.values.map { it.service }.firstOrNull { cls.isInstance(it) } as T?

    private fun resolve(intent: Intent): ComponentName? {
        val app = RuntimeEnvironment.getApplication()
        // A service of another package resolves to null, so startService then returns null and
        // bindService false.
        val info = app.packageManager.resolveService(intent, 0)?.serviceInfo ?: return null
        return if (info.packageName == app.packageName) ComponentName(info.packageName, info.name) else null
    }

    /**
     * One Record per component: a second start or bind reuses the created service.
     */
    private fun record(cn: ComponentName, intent: Intent): Record = records[cn] ?: run {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(cn.className) as Class<Service>
        println("[system] service ${cn.shortClassName} created")
        // In the map before onCreate: creating idles the main looper, which may run a start or bind posted meanwhile
        Record(Robolectric.buildService(cls, Intent(intent).setComponent(cn))).also { records[cn] = it; it.controller.create() }
    }

    override fun startService(intent: Intent): ComponentName? {
        super.startService(intent)
        val cn = resolve(intent) ?: return null.also { println("[system] no service of the app for $intent") }
        val copy = Intent(intent).setComponent(cn)
        main.post {
            val r = record(cn, copy)
            r.started = true
            // A start after stopSelf clears the shadow's stopped flag, or follow() would stop the
            // restarted service again.
            ReflectionHelpers.setField(shadowOf(r.service), "selfStopped", false)
            // Start ids count from 1 per service: the first start gets 1, the second 2.
            r.service.onStartCommand(copy, 0, ++r.startId)
        }
        return cn
    }

    override fun bindService(intent: Intent, conn: ServiceConnection, flags: Int): Boolean =
        bind(intent, flags, conn) { main.post(it) }

    /**
     * The callback goes to the executor from the main looper, so it runs only after the looper is
     * idled.
     */
    override fun bindService(intent: Intent, flags: Int, executor: Executor, conn: ServiceConnection): Boolean =
        bind(intent, flags, conn) { main.post { executor.execute(it) } }

    private fun bind(intent: Intent, flags: Int, conn: ServiceConnection, post: (Runnable) -> Unit): Boolean {
        // True once resolved, even if the service never comes up: without BIND_AUTO_CREATE and
        // with no running service, no callback is made.
        val cn = resolve(intent) ?: return false
        val copy = Intent(intent).setComponent(cn)
        byConnection[conn] = cn
        post(Runnable {
            if (byConnection[conn] != cn) return@Runnable
            val r = records[cn] ?: if (flags and Context.BIND_AUTO_CREATE != 0) record(cn, copy) else return@Runnable
            r.connections += conn
            val key = Intent.FilterComparison(copy)
            // Two connections binding the same intent get the same binder from a single onBind; an
            // intent with another action calls onBind again.
            val binder = if (key in r.binders) r.binders[key] else r.service.onBind(copy).also { r.binders[key] = it }
            if (binder != null) conn.onServiceConnected(cn, binder) else conn.onNullBinding(cn)
        })
        return true
    }

    override fun unbindService(conn: ServiceConnection) {
        // An unknown or already unbound connection is ignored, so a second unbind does nothing.
        val cn = byConnection.remove(conn) ?: return
        main.post { records[cn]?.let { it.connections -= conn; release(it) } }
    }

    /** Applies stopService and stopSelf calls. */
    fun follow() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            // Drains the stopService intents that Robolectric records, clearing started for each
            // one that is running.
            val i = shadowOf(app).nextStoppedService ?: break
            resolve(i)?.let { records[it] }?.let { it.started = false; release(it) }
        }
        // Copied first because release removes records during the loop.
        for (r in records.values.toList()) if (r.started && shadowOf(r.service).isStoppedBySelf) {
            r.started = false
            release(r)
        }
    }

    private fun release(r: Record) {
        // When the last connection goes, onUnbind is called with each bound intent and the binders
        // are forgotten, so a later bind calls onBind again.
        if (r.connections.isEmpty() && r.binders.isNotEmpty()) {
            r.binders.keys.forEach { r.service.onUnbind(it.intent) }
            r.binders.clear()
        }
        // remove gives false for a record already gone, so onDestroy runs only once.
        if (!r.started && r.connections.isEmpty() && records.values.remove(r)) {
            r.controller.destroy()
            println("[system] service ${r.service.javaClass.simpleName} destroyed")
        }
    }

    companion object {
        fun get(): ServiceHost = Shadow.extract(ActivityThread.currentActivityThread().instrumentation)
    }
}
