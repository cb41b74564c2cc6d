package db.coroutines

import android.os.Looper
import app.media3.CallbackRunnable
import host.AppHost

/** An observer that, once one or more tables have changed, runs a task for [owner] on the
 * main thread. */
class TableObserver(
    tables: Array<String>,
    val owner: Repository,
) : BatchItemListener(tables) {

    override fun onTablesChanged(tables: Set<String>) {
        val host = AppHost.getInstance()
        val callback = CallbackRunnable(owner, 4)
        // On the main thread the task runs at once; from any other thread it is posted instead.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            callback.run()
            return
        }
        host.runOnMainThread(callback)
    }
}
