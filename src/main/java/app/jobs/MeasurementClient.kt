/*
 * Wraps MeasurementManager in suspend functions. getApiStatus, registerSourceEvent and
 * registerTrigger suspend inside suspendCancellableCoroutine and give the manager an inline
 * executor plus a ResultCallback holding the continuation, so the caller waits until that callback
 * acts. registerWebSource instead runs a JobTaskCoroutine inside coroutineScope. Every method is
 * open, so subclasses can replace any of them.
 */
package app.jobs

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent

import java.util.concurrent.Executor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

import callback.ResultCallback

abstract class MeasurementClient(val manager: MeasurementManager) {

    open suspend fun requestDeletion(request: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            // Always fails with a NullPointerException.
            throw NullPointerException()
        }
    }

    /**
     * The Int returned is whatever value ResultCallback passes to the continuation from the
     * manager's status callback.
     */
    open suspend fun getApiStatus(): Int =
        suspendCancellableCoroutine { continuation ->
            manager.getMeasurementApiStatus(Executor { it.run() }, ResultCallback(continuation))
        }

    /**
     * The JobTaskCoroutine gets this client and the request, and is cast to a scope block;
     * coroutineScope returns only after that block and all its children finish.
     */
    open suspend fun registerWebSource(request: WebSourceRequest) {
        @Suppress("UNCHECKED_CAST")
        coroutineScope(JobTaskCoroutine(this, request, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Executor { it.run() } runs the manager's callback on whichever thread the manager calls it
     * from, with no hop to another thread.
     */
    open suspend fun registerSourceEvent(uri: Uri, event: InputEvent) {
        suspendCancellableCoroutine<Any?> { continuation ->
            manager.registerSource(uri, event, Executor { it.run() }, ResultCallback(continuation))
        }
    }

    open suspend fun registerTrigger(uri: Uri) {
        suspendCancellableCoroutine<Any?> { continuation ->
            manager.registerTrigger(uri, Executor { it.run() }, ResultCallback(continuation))
        }
    }

    open suspend fun registerWebTrigger(request: WebTriggerRequest) {
        suspendCancellableCoroutine<Unit> {
            // Always fails with a NullPointerException.
            throw NullPointerException()
        }
    }

    open suspend fun deleteRegistrations(request: AppSourceRequest) {
        suspendCancellableCoroutine<Unit> {
            // Always fails with a NullPointerException.
            throw NullPointerException()
        }
    }
}
