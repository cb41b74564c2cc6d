/*
 * Adapts a coroutine-based MeasurementClient to a ListenableFuture API. For the status query and
 * for source and trigger registration, each call starts an async job in a new CoroutineScope on
 * Dispatchers.Default. That job calls the matching service method, and FutureConverter wraps the
 * resulting Deferred as the returned future.
 */
package measurement

import app.jobs.AppSourceRequest
import app.jobs.DeletionRequest
import app.jobs.MeasurementClient
import app.jobs.WebSourceRequest
import app.jobs.WebTriggerRequest
import android.net.Uri
import android.view.InputEvent
import concurrent.ListenableFuture
import app.input.FutureConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class MeasurementImpl(service: MeasurementClient) : MeasurementManager() {
    @JvmField
    val service: MeasurementClient = service

    override fun getApiStatus(): ListenableFuture<Any> {
        // Each call creates its own scope, so jobs from separate calls share no parent job, and
        // the future completes when the service call finishes.
        val convertedFuture: Deferred<*> = CoroutineScope(Dispatchers.Default).async {
            service.getMeasurementApiStatus()
        }
        return FutureConverter.asListenableFuture(convertedFuture)
    }

    override fun registerSource(attributionSource: Uri, event: InputEvent?): ListenableFuture<Any> {
        // The attribution URI and the event, which may be null, are passed to the service
        // unchanged.
        val convertedFuture: Deferred<*> = CoroutineScope(Dispatchers.Default).async {
            service.registerSource(attributionSource, event)
        }
        return FutureConverter.asListenableFuture(convertedFuture)
    }

    override fun registerTrigger(trigger: Uri): ListenableFuture<Any> {
        // Forwards the trigger URI in the same way as registerSource, with its own new scope.
        val convertedFuture: Deferred<*> = CoroutineScope(Dispatchers.Default).async {
            service.registerTrigger(trigger)
        }
        return FutureConverter.asListenableFuture(convertedFuture)
    }

    fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Any> {
        throw NullPointerException()
    }

    fun registerWebSource(request: WebSourceRequest): ListenableFuture<Any> {
        throw NullPointerException()
    }

    fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<Any> {
        throw NullPointerException()
    }

    fun registerAppSource(request: AppSourceRequest): ListenableFuture<Any> {
        throw NullPointerException()
    }
}
