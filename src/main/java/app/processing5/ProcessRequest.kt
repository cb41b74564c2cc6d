package app.processing5

import app.conversion.ComposeIconHolder
import app.processing.callbacks.ParamsListener
import app.sync.ClockUpdate
import app.sync.SyncHandler

import checker.TypeChecks

import classic.ParameterMarker

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams

import defaults.AnnotationDefaults
import defaults.DefaultQualifiers

import descriptors.ClassRef
import descriptors.RouteRequest

import enhancement.FlattenedBounds

import functions.ChildSelector

import holders.ProcessParamsHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier

import lazyjava.JavaComponents

import naming.QualifiedName

import qualifiers.NullabilityInfo
import qualifiers.TypeWithDefaults

import resolve.DescriptorNames

import runnables.BoundRunnable

import state.StateTarget

import tasks.StateChangeTask

import types.AnnotatedType
import types.SimpleTypeRef
import types.TypeDefaults

import typemodel.TypeParameterRef
import typemodel.TypeRef

/**
 * Listener for one processing request. Both scopes are created lazily, and cancel() can be called
 * on the same instance at any time.
 */
class ProcessRequest() : ParamsListener {

    @JvmField
    var params: Any? = null

    @JvmField
    var stopped: Boolean = false

    @JvmField
    var ioScope: Any? = null

    @JvmField
    var mainScope: Any? = null

    @JvmField
    var cancelled: Boolean = false

    constructor(
        holder: ProcessParamsHolder?,
        stopped: Boolean,
        containerContext: ComposeIconHolder,
        containerApplicabilityType: AnnotationQualifierApplicabilityType,
        cancelled: Boolean,
    ) : this() {
        this.params = holder
        this.stopped = stopped
        ioScope = containerContext
        mainScope = containerApplicabilityType
        this.cancelled = cancelled
    }

    override fun onParams(processParams: ProcessParams) {
        try {
            params = processParams
            // Clears any result left from an earlier run. A null processResponse throws here, and
            // the catch below reports FAILED.
            processParams.processResponse!!.setResult(null)
            stopped = false
            val inputAudioPath = processParams.currentProcessInfo.inputAudioPath
            val outputPath = processParams.currentProcessInfo.outputPath

            // With either path missing, the request fails before any coroutine is launched.
            if (inputAudioPath == null || outputPath == null) {
                reportStatus(processParams, Status.FAILED)
                return
            }

            // The two launches are independent, so their relative order is not guaranteed.
            getIoScope()?.launch {
                NoiseProcessingTask(inputAudioPath, outputPath, this@ProcessRequest)
            }

            getIoScope()?.launch {
                ProcessingTask(
                    listener = this@ProcessRequest,
                    input = inputAudioPath,
                    output = outputPath
                )
            }
        } catch (e: Exception) {
            reportStatus(processParams, Status.FAILED)
        }
    }

    fun releaseScopes() {
        val scope = getMainScope()
        if (scope != null && scope.isActive) {
            getMainScope()?.cancel()
        }
        // Nulled even when the scope was already inactive, so the next getter never returns a
        // cancelled scope.
        mainScope = null

        val scope1 = getIoScope()
        if (scope1 != null && scope1.isActive) {
            getIoScope()?.cancel()
        }
        ioScope = null
    }

    fun reportStatus(params: ProcessParams, status: Status) {
        // Once stopped, status is never posted; the scopes are only released.
        if (stopped) {
            releaseScopes()
            return
        }
        getMainScope()?.launch {
            NoiseProcessingTask(status, this@ProcessRequest, params)
        }
    }

    fun getIoScope(): CoroutineScope? {
        // Each scope has its own Job, so cancelling one leaves the other running. After
        // releaseScopes() nulls a field, the next call builds a fresh scope.
        if (ioScope as CoroutineScope? == null) {
            ioScope = CoroutineScope(Dispatchers.IO + Job())
        }
        return ioScope as CoroutineScope?
    }

    fun getMainScope(): CoroutineScope? {
        if (mainScope as CoroutineScope? == null) {
            mainScope = CoroutineScope(Dispatchers.Main + Job())
        }
        return mainScope as CoroutineScope?
    }

    /**
     * Scopes are released before reporting. reportStatus then recreates the main scope through
     * getMainScope, unless stopped is set.
     */
    override fun cancel() {
        cancelled = true
        releaseScopes()

        (params as ProcessParams?)?.let {
            reportStatus(it, Status.CANCELED)
        }
    }

    fun typeParameterNullability(parameter: TypeParameterRef): NullabilityInfo? {
        if (parameter is ParameterMarker) {
            if (parameter !is RouteRequest) {
                throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $parameter, ${parameter::class}")
            }
            val upperBounds = parameter.upperBounds
            // If every upper bound is an error type, no nullability is derived and the result is
            // null.
            if (!upperBounds.all { TypeChecks.isErrorType(it) }) {
                val nullableBounds = upperBounds.filter { extractNullability(it) != null }
                // Computed at most once, and only when no declared bound has its own nullability.
                // NONE means this is not thread-safe.
                val enhancedBounds = lazy(LazyThreadSafetyMode.NONE, FlattenedBounds(upperBounds, this))
                val boundsToCheck: List<TypeRef>
                if (nullableBounds.isNotEmpty()) {
                    if (nullableBounds.all { it.hasFlexibleNullability() }) {
                        return NullabilityInfo(NullabilityQualifier.FORCE_FLEXIBILITY, false)
                    }
                    boundsToCheck = upperBounds
                } else {
                    if (enhancedBounds.value.isEmpty()) {
                        return null
                    }
                    if (enhancedBounds.value.all { it.hasFlexibleNullability() }) {
                        return NullabilityInfo(NullabilityQualifier.FORCE_FLEXIBILITY, true)
                    }
                    boundsToCheck = enhancedBounds.value
                }
                val qualifier = if (boundsToCheck.all { TypeChecks.isNullableType(it) }) {
                    NullabilityQualifier.NULLABLE
                } else {
                    NullabilityQualifier.NOT_NULL
                }
                // The second field is true only when the flattened bounds were used instead of the
                // declared upper bounds.
                return NullabilityInfo(qualifier, boundsToCheck !== upperBounds)
            }
        }
        return null
    }

    // Bounds checked here never carry flexible nullability.
    private fun TypeRef.hasFlexibleNullability(): Boolean = false

    /**
     * With both flags true the change is submitted at once. Otherwise a task is posted with a 1000
     * ms delay, and a ClockUpdate carrying that task is submitted.
     */
    fun dispatchState(enabled: Boolean, active: Boolean) {
        val queue = ioScope as SyncHandler?
        if (enabled && active) {
            queue!!.submit(StateChangeTask(3, this, enabled, active))
            return
        }
        val target = params as StateTarget
        val task = BoundRunnable(target, 13)
        (mainScope as SyncHandler).handler.postDelayed(task, 1000L)
        queue!!.submit(ClockUpdate(this, task, enabled, active))
    }

    fun setActive(active: Boolean) {
        // Only an actual change of the flag is acted on, and it is dispatched only while stopped
        // is set.
        if (cancelled != active) {
            cancelled = active
            if (stopped) {
                dispatchState(true, active)
            }
        }
    }

    fun flattenTypeTree(type: TypeRef): ArrayList<Any?> {
        val context = ioScope as ComposeIconHolder
        val defaults = (context.lazyDefaults as Lazy<*>).value as DefaultQualifiers?
        val resolver = (context.components as JavaComponents).qualifierResolver as AnnotationDefaults?
        val merged = AnnotationDefaults.mergeDefaults(resolver, defaults, (type as AnnotatedType).annotations)
        val root = TypeWithDefaults(type, merged, null)
        val children = ChildSelector(this, 28)
        val list = ArrayList<Any?>(1)
        collectRecursively(root, list, children)
        return list
    }

    companion object {

        @JvmStatic
        fun collectRecursively(item: Any?, list: ArrayList<Any?>, children: ChildSelector) {
            list.add(item)
            val iterable = children.invoke(item) as Iterable<*>?
            if (iterable != null) {
                for (child in iterable) {
                    collectRecursively(child, list, children)
                }
            }
        }

        @JvmStatic
        fun qualifiedNameOf(type: SimpleTypeRef): QualifiedName? {
            val defaults = TypeDefaults.instance
            val classifier = type.typeConstructor().declarationDescriptor()
            val classRef = if (classifier is ClassRef) classifier else null
            if (classRef != null) {
                return DescriptorNames.fqNameOf(classRef)
            }
            return null
        }

        @JvmStatic
        fun extractNullability(type: TypeRef): NullabilityQualifier? {
            // A flexible type is judged by its bounds. For example, lower String and upper String?
            // gives neither qualifier, so the result is null.
            val lowerBound = TypeChecks.asFlexibleType(type)?.let { TypeChecks.lowerBoundOf(it) }
                ?: TypeChecks.asSimpleType(type)!!
            if (TypeChecks.isMarkedNullable(lowerBound)) {
                return NullabilityQualifier.NULLABLE
            }
            val upperBound = TypeChecks.asFlexibleType(type)?.let { TypeChecks.upperBoundOf(it) }
                ?: TypeChecks.asSimpleType(type)!!
            if (!TypeChecks.isMarkedNullable(upperBound)) {
                return NullabilityQualifier.NOT_NULL
            }
            return null
        }
    }
}
