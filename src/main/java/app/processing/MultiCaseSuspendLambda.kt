/*
 * Runs one of many unrelated suspend bodies, chosen by the integer kind fixed at construction, so
 * one class can serve as many different callbacks. Each body casts first and second to the types
 * it expects, and some also cast the invocation argument, so a wrong value for the chosen kind
 * fails with ClassCastException. The bodies cover drag and gesture input, billing, image loading,
 * streamed events, scroll animation, sign-in, chat, a JSON tool call and database access. Kind 12
 * builds a second instance with kind 9 and runs it through withContext. Most kinds return Unit;
 * kinds 5, 9, 12, 17, 21, 22, 28 and the fallback return what their work produces.
 */
package app.processing

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.MutatePriority
import app.actions.AppRecentJobs
import app.actions.Session
import app.actions.SessionController
import app.actions.ToolResponse
import app.auth.AuthCompleted
import app.state.AuthFailure
import app.state.AuthManager
import app.state.AuthResult
import app.auth.callback.SignInCallback
import app.billing.listener.DeferredListener
import app.billing.model.PurchaseRecord
import app.billing.params.PurchaseTokenParams
import app.billing.sync.BillingManager
import app.callback.GestureCallback
import app.chat.engine.ChatEngine
import app.chat.model.ChatMessage
import app.chat.send.MessageSender
import app.chat.tools.RecentJobsTool
import app.data.jobs.JobsSourceImpl
import app.data.jobs.RecentJobsQuery
import app.data.request.StoreRequest
import app.database.ChangeTracker
import app.database.Database
import app.database.connection.ConnectionLambda
import app.export.ExportViewModel
import app.feedback.FeedbackReporter
import app.feedback.data.FeedbackRepository
import app.foundation.DispatchEvent
import app.foundation.DragDefaults
import app.foundation.DragEvent
import app.foundation.DragEventProcessor
import app.foundation.DraggableController
import app.foundation.GestureDetection
import app.foundation.JobsArrayWriter
import app.foundation.PendingTask
import app.foundation.ScrollingScope
import app.gesture.GestureHandler
import app.image.loader.ImageLoaderEngine
import app.image.size.PainterSizeResolver
import app.image.target.BridgeHandler
import app.interaction.InteractionCollector
import app.interaction.InteractionStream
import app.lambda.AppPreferences
import app.localization3.Config
import app.layout.ContentScaleDefaults
import app.lazygrid.GridLayoutInfo
import app.lazygrid.GridScrollState
import app.lazylist.ListLayoutInfo
import app.lazylist.ListScrollState
import app.lazylist.ScrollStepper
import app.pointer.PointerScope
import app.runtime.MutableValue
import app.screens2.ErrorImageResult
import app.screens2.ImageRequest
import app.screens2.ImageResult
import app.screens2.SuccessImageResult
import app.scroll.ScrollAnimator
import app.sse.PendingStreamCollector
import app.sse.StreamEventHandler
import app.sse.event.StreamEvent
import app.sse.event.StreamIdle
import app.sse.event.StreamMessage
import app.sse.event.StreamNotice
import app.sse.event.StreamPayload
import app.sse.event.StreamUpdate
import app.state.ImageErrorState
import app.state.ImageLoaderViewModel
import app.state.ImageSuccessState
import app.strings.AppStrings
import app.support.RewardDurationHelper
import app.target.DispatchTarget
import app.tasks2.BillingResult
import app.unit.ScreenDensity
import app.usecase.request.RequestUseCase
import app.usecase.uri.UriUseCase
import app.util.DurationFormatter
import app.work.TaskContext
import coil.size.Precision
import coil.size.Scale
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ExportScreenModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.DownloadModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.FeedbackServerModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import network.analytics.AnalyticsApi

/**
 * Suspend block shared by many call sites: [kind] selects the body that runs,
 * [first] and [second] hold the values that body works on.
 */
class MultiCaseSuspendLambda(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * With no arguments the kind is 17, so invoking it only calls AuthManager.loginAsGuest and
     * ignores first, second and the argument.
     */
    constructor() : this(null, null, 17)

    /**
     * Leaves first null, so it suits kinds that read only second and the argument, such as 1, 11,
     * 12, 13, 14, 15, 20 and 28.
     */
    constructor(second: Any?, kind: Int) : this(null, second, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(arg: Any?): Any? {
        // Any kind outside 0 to 28 falls to the else branch and treats first as a Database.
        return when (kind) {
            0 -> {
                val holder = first as ProcessingModelHolder
                // The model type decides the duration text: the V2 denoise type gets a formatted
                // fixed value, and every other type gets the stored reward duration.
                val duration = when ((holder.processingModel as ProcessingModel).modelType) {
                    // The value passed to format is 1 × 60 = 60 when Config.cachedAppMapJson is
                    // non-null, and 5 × 60 = 300 otherwise.
                    ModelType.DE_NOISE_WITH_V2 ->
                        DurationFormatter.format((if (Config.cachedAppMapJson != null) 1L else 5L) * 60)
                    else -> RewardDurationHelper.loadRewardDuration()
                }
                // The label is the localized free text, a space, then the duration, and it is
                // handed to the launched task with the download model.
                val label = AppStrings.current().free + " " + duration
                (holder.scope as CoroutineScope).launch(
                    block = LaunchedTask(holder, second as DownloadModel, label, null, 0),
                )
                // Returns as soon as the task is launched; the download work runs in the holder's
                // scope, not in this call.
                Unit
            }
            1 -> {
                val processor = second as DragEventProcessor
                val scope = arg as CoroutineScope
                try {
                    // Loops until the scope is cancelled; receive suspends while the channel is
                    // empty and throws once the channel is closed or the coroutine is cancelled.
                    while (scope.isActive) {
                        val event = (processor.events as Channel<*>).receive() as DragEvent
                        // Both bounds are converted to pixels on every event, so a density change
                        // takes effect from the next event on.
                        val minPx = (processor.density as ScreenDensity).toPx(DragDefaults.minDistance)
                        val maxPx = (processor.density as ScreenDensity).toPx(DragDefaults.maxDistance)
                        processor.processEvent(processor.controller as DraggableController, event, minPx, maxPx)
                    }
                } finally {
                    // Runs however the loop ends, including cancellation and exceptions, so the
                    // processor never keeps a reference to a job that has stopped.
                    processor.activeJob = null
                }
                Unit
            }
            2 -> {
                (first as DraggableController).drag(MutatePriority.UserInput, second as suspend (Any?) -> Any?)
                Unit
            }
            // join returns once the job completes, whether it finished normally or was cancelled,
            // so the pending task always runs after the job and never alongside it.
            3 -> {
                (first as Job).join()
                (second as PendingTask).execute()
                Unit
            }
            4 -> {
                (first as UriUseCase).repository.handleUri(second as Uri)
                Unit
            }
            // Returns whatever the repository's save returns, unlike the Unit-returning kinds
            // around it.
            5 -> (first as RequestUseCase).repository.save(second as StoreRequest)
            6 -> {
                // A fresh list on each call, so interactions collected by earlier invocations are
                // never mixed in.
                val interactions = ArrayList<Any?>()
                (first as InteractionStream).interactions.collect(
                    InteractionCollector(0, interactions, second as MutableValue),
                )
                Unit
            }
            7 -> {
                val manager = second as BillingManager
                // Any non-zero response code counts as a failure; a retry is scheduled after a
                // 3000 delay, and products and purchases are not loaded.
                if ((first as BillingResult).responseCode != 0) {
                    manager.reconnectAfterDelay(3000L)
                    return Unit
                }
                // Runs only on code 0, and products load before purchases.
                manager.loadProducts()
                manager.loadPurchases()
                Unit
            }
            8 -> {
                // With no billing client this returns Unit without acknowledging anything and
                // without throwing.
                val client = (first as BillingManager).billingClient ?: return Unit
                // A missing purchase token throws IllegalArgumentException before any request is
                // built.
                val token = (second as PurchaseRecord).purchaseToken
                    ?: throw IllegalArgumentException("Purchase token must be set")
                val params = PurchaseTokenParams(1)
                params.purchaseToken = token
                val deferred = CompletableDeferred<BillingResult>()
                val listener = DeferredListener(3, false)
                listener.deferred = deferred
                client.acknowledge(params, listener)
                // Suspends until the deferred handed to the listener is completed; if nothing
                // completes it, this call stays suspended.
                deferred.await()
                Unit
            }
            // Runs the image request on the engine; kind 12 reaches this branch through
            // withContext.
            9 -> (first as ImageLoaderEngine).execute(second as ImageRequest, 1)
            10 -> {
                val code = second as Int
                val viewModel = first as ExportViewModel
                // Only the V3 denoise type goes to the V3 export event; every other model type is
                // logged as a plain export.
                if ((viewModel.exportModel as ExportScreenModel).modelType == ModelType.DE_NOISE_WITH_V3) {
                    AnalyticsApi.logV3Export(code, viewModel.exportLabel())
                } else {
                    AnalyticsApi.logExport(code, viewModel.exportLabel())
                }
                Unit
            }
            11 -> {
                val viewModel = second as ExportViewModel
                // Returns Unit when preferences are null; when the key is absent, getInt yields -1
                // and that id is still looked up.
                val infoId = AppPreferences.preferences?.getInt("noiseReductionInfoId", -1) ?: return Unit
                // A report is sent only when the repository finds a model for the id.
                val model = (viewModel.feedbackRepository as FeedbackRepository).findById(infoId) as FeedbackServerModel?
                if (model != null) {
                    (viewModel.feedbackReporter as FeedbackReporter).report(model)
                }
                Unit
            }
            12 -> {
                val painter = second as ImageLoaderViewModel
                val request = arg as ImageRequest
                val imageLoader = painter.imageLoaderState.value as ImageLoaderEngine
                // The builder copies the incoming request; clearing the resolved lifecycle, size
                // resolver and scale makes them be worked out again from the new target.
                val builder = ImageRequest.newBuilder(request)
                builder.target = BridgeHandler(painter, 10)
                builder.resolvedLifecycle = null
                builder.resolvedSizeResolver = null
                builder.resolvedScale = null
                val defined = request.definedOptions
                // A size resolver is filled in only when the request did not define one, and the
                // resolved fields are cleared again because the resolver changed.
                if (defined.sizeResolver == null) {
                    builder.sizeResolver = PainterSizeResolver(painter, 10)
                    builder.resolvedLifecycle = null
                    builder.resolvedSizeResolver = null
                    builder.resolvedScale = null
                }
                if (defined.scale == null) {
                    val contentScale = painter.contentScale
                    // Only the fit and inside content scales map to Scale.FIT; every other content
                    // scale, crop for example, maps to FILL.
                    builder.scale = if (contentScale != ContentScaleDefaults.fit && contentScale != ContentScaleDefaults.inside) {
                        Scale.FILL
                    } else {
                        Scale.FIT
                    }
                }
                // Precision stays EXACT only when the request asked for it; any other value is set
                // to INEXACT.
                if (defined.precision != Precision.EXACT) {
                    builder.precision = Precision.INEXACT
                }
                // Runs kind 9 on the immediate main dispatcher, so the load starts without a
                // redispatch when the caller is already on the main thread.
                val result = withContext(
                    Dispatchers.Main.immediate,
                    MultiCaseSuspendLambda(imageLoader, builder.build(), 9),
                ) as ImageResult
                // The returned state is the result of invoke; a drawable that is absent on error
                // gives an error state with a null painter.
                when (result) {
                    is SuccessImageResult -> ImageSuccessState(painter.toPainter(result.drawable), result)
                    is ErrorImageResult -> ImageErrorState(result.drawable?.let { painter.toPainter(it) }, result)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            13 -> {
                val collector = second as PendingStreamCollector
                val event = arg as StreamEvent
                // Every event waits until the collector is ready, so events arriving early are
                // delivered in order once it is.
                collector.ready.await()
                collector.onEvent.invoke(event)
                Unit
            }
            14 -> {
                val handler = second as StreamEventHandler
                // Message and notice events share applyEvent, each passed in its own slot with the
                // other slot null; idle events are ignored, and any other subtype throws
                // NoWhenBranchMatchedException.
                when (val event = arg as StreamEvent) {
                    is StreamMessage -> handler.applyEvent(event, null)
                    is StreamPayload -> handler.handlePayload(event)
                    is StreamUpdate -> handler.handleUpdate(event)
                    is StreamNotice -> handler.applyEvent(null, event)
                    is StreamIdle -> {}
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            15 -> {
                val state = second as ListScrollState
                // Stepper mode 0 is used for lists; the animation always gets 100 here, whatever
                // the list size.
                ScrollAnimator.animate(
                    ScrollStepper(arg as ScrollingScope, state, 0),
                    100,
                    (state.layoutInfoState.value as ListLayoutInfo).density,
                )
                Unit
            }
            16 -> {
                val onDone = second as () -> Any?
                try {
                    (first as ChangeTracker).checkChanges()
                } finally {
                    onDone()
                }
                Unit
            }
            17 -> AuthManager.loginAsGuest()
            18 -> {
                val continuation = second as Continuation<Any?>
                try {
                    // The background task runs on the IO dispatcher; its result must be an
                    // AuthResult, or the cast throws and the failure branch below handles it.
                    val result = withContext(Dispatchers.IO, BackgroundTask(first as String, null, 10)) as AuthResult
                    continuation.resume(result)
                } catch (e: Exception) {
                    // Any Exception, cancellation included, resumes the continuation with a
                    // failure, so the waiting caller always gets a value from this branch.
                    continuation.resume(AuthFailure("Google sign-in process failed", e))
                }
                Unit
            }
            19 -> {
                val continuation = second as Continuation<Any?>
                try {
                    var signedIn = false
                    val signInManager = AuthManager.googleSignInManager
                    if (signInManager != null) {
                        // When sign-in starts and returns true, resuming the continuation is left
                        // to the callback and this branch does not resume it.
                        signedIn = signInManager.signInwithGoogle(
                            first as Intent,
                            AuthManager.authToken,
                            SignInCallback(continuation, 2),
                        )
                    }
                    // A missing sign-in manager and a false return both end in the same failure
                    // result.
                    if (!signedIn) {
                        continuation.resume(AuthFailure("Google sign-in failed", null))
                    }
                } catch (e: Exception) {
                    // An exception from starting sign-in resumes with a separate initialization
                    // failure.
                    continuation.resume(AuthFailure("Google sign-in initialization failed", e))
                }
                Unit
            }
            20 -> {
                val state = second as GridScrollState
                // Stepper mode 1 is used for grids, and the value passed grows with the line
                // count: 4 lines give 4 × 100 = 400.
                ScrollAnimator.animate(
                    ScrollStepper(arg as ScrollingScope, state, 1),
                    (state.layoutInfoState.value as GridLayoutInfo).lineCount * 100,
                    (state.layoutInfoState.value as GridLayoutInfo).density,
                )
                Unit
            }
            // Forwards the task context to the stored suspend function and returns its result.
            21 -> (first as suspend (Any?) -> Any?).invoke(second as TaskContext)
            // Reads the reference's element at the moment of invocation, so a value set after
            // construction is the one passed on.
            22 -> (first as suspend (Any?) -> Any?).invoke((second as Ref.ObjectRef<*>).element)
            23 -> {
                // Suspends for as long as gesture detection runs in this pointer scope, and routes
                // gestures to the callback through a new handler.
                GestureDetection.awaitGestures(first as PointerScope, GestureHandler(second as GestureCallback, null, 0))
                Unit
            }
            24 -> {
                (first as Session).submit(second as String)
                Unit
            }
            25 -> {
                (first as MessageSender).send(second as ChatMessage)
                Unit
            }
            26 -> {
                ((first as SessionController).engine.value as ChatEngine).process(second as ChatMessage)
                Unit
            }
            27 -> {
                // Hands the event to the target through AppPreferences.dispatch and returns Unit.
                AppPreferences.dispatch(first as DispatchTarget, second as DispatchEvent)
                Unit
            }
            28 -> {
                val arguments = arg as JsonObject
                // Without a usable limit argument, 10 jobs are requested.
                var limit = 10
                val limitElement = arguments["limit"]
                if (limitElement != null) {
                    val primitive = limitElement.jsonPrimitive
                    // Accepts integers and numeric strings: "7.9" fails intOrNull, parses as 7.9
                    // and truncates to 7, while "abc" and a JSON null leave the limit at 10; an
                    // object or array throws in jsonPrimitive.
                    val requested = primitive.intOrNull ?: primitive.content.toDoubleOrNull()?.toInt()
                    if (requested != null) {
                        // Keeps the limit between 1 and 50: 200 becomes 50, while 0 and -3 become
                        // 1.
                        limit = requested.coerceIn(1, 50)
                    }
                }
                // The query runs on the IO dispatcher with the clamped limit.
                val jobs = withContext(
                    Dispatchers.IO,
                    RecentJobsQuery((second as RecentJobsTool).jobsSource as JobsSourceImpl, limit, null),
                ) as AppRecentJobs
                // The reply holds a jobs array written from the query result plus the total count,
                // serialized to a string for the tool response.
                val payload = buildJsonObject {
                    putJsonArray("jobs", JobsArrayWriter(jobs, 19))
                    put("total", jobs.total)
                }
                ToolResponse(payload.toString(), false)
            }
            else -> {
                val database = first as Database
                // New-transaction is true when the database is closed or no transaction is active;
                // it is false only inside an open transaction, and the caller's function then runs
                // within it.
                val newTransaction = !database.isOpen() || !database.inTransaction()
                database.useConnection(
                    false,
                    ConnectionLambda(newTransaction, database, null, second as Function1<*, *>, 0),
                )
            }
        }
    }
}
