/*
 * Starts a BindServiceJob on an IO coroutine and keeps its Job. Each call replaces the stored job
 * without cancelling the previous one.
 */
package app.service.binding

import Ef.d_2
import android.content.ContextWrapper
import app.chat.IndexedFactory
import app.processing.callbacks.ResultCallback
import app.service.tasks.BindServiceJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mf.o_2
import we.j_2

internal class ServiceBinder {
    @JvmField
    var job: Job? = null

    @JvmField
    val scope: o_2 = j_2.I(IndexedFactory(18))

    fun bindService(contextWrapper: ContextWrapper?, className: d_2, callback: ResultCallback?) {
        job = CoroutineScope(Dispatchers.IO).launch(
            block = BindServiceJob(this, contextWrapper, className, callback, null)
        )
    }
}
