/*
 * Derives nullability qualifiers for type enhancement. typeParameterNullability judges a type
 * parameter by its upper bounds: it applies extractNullability to each bound and falls back to a
 * lazily flattened bound list. flattenTypeTree merges a type's annotation defaults with its
 * context's defaults, then lists the resulting tree depth-first through collectRecursively. Beside
 * these sits a small state dispatcher: setActive records a flag change and, while stopped is set,
 * passes it to dispatchState. Both halves read, by cast, the fields the constructor fills.
 */
package app.processing5

import app.conversion.ComposeIconHolder
import app.sync.ClockUpdate
import app.sync.SyncHandler
import checker.TypeChecks
import classic.ParameterMarker
import defaults.AnnotationDefaults
import defaults.DefaultQualifiers
import descriptors.ClassRef
import descriptors.RouteRequest
import enhancement.FlattenedBounds
import functions.ChildSelector
import holders.ProcessParamsHolder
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
 * The rest of the R8-merged ProcessRequest: kotlin-reflect's type-enhancement helpers and a state
 * dispatcher, merged in under the same name; nothing calls them.
 */
class ProcessRequest {
    private var params: Any? = null
    private var stopped: Boolean = false
    private var ioScope: Any? = null
    private var mainScope: Any? = null
    private var cancelled: Boolean = false

    /**
     * The arguments land in differently named fields: holder goes in params, containerContext in
     * ioScope and the applicability type in mainScope.
     */
    constructor(
        holder: ProcessParamsHolder?,
        stopped: Boolean,
        containerContext: ComposeIconHolder,
        containerApplicabilityType: AnnotationQualifierApplicabilityType,
        cancelled: Boolean,
    ) {
        this.params = holder
        this.stopped = stopped
        ioScope = containerContext
        mainScope = containerApplicabilityType
        this.cancelled = cancelled
    }

    fun typeParameterNullability(parameter: TypeParameterRef): NullabilityInfo? {
        // A parameter that is not a ParameterMarker gives null, while a ParameterMarker that is
        // not a RouteRequest throws.
        if (parameter is ParameterMarker) {
            if (parameter !is RouteRequest) {
                throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $parameter, ${parameter::class}")
            }
            val upperBounds = parameter.upperBounds
            // If every upper bound is an error type, no nullability is derived and the result is
            // null.
            if (!upperBounds.all { TypeChecks.isErrorType(it) }) {
                // Keeps the bounds that carry their own qualifier; when any do, the check below
                // runs over all the declared bounds, not just these.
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
                    // With no flattened bounds there is nothing to judge by, so no qualifier is
                    // given.
                    if (enhancedBounds.value.isEmpty()) {
                        return null
                    }
                    if (enhancedBounds.value.all { it.hasFlexibleNullability() }) {
                        return NullabilityInfo(NullabilityQualifier.FORCE_FLEXIBILITY, true)
                    }
                    boundsToCheck = enhancedBounds.value
                }
                // NULLABLE needs every checked bound to be nullable; a single bound that is not
                // makes the result NOT_NULL.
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
            // Returns so that the delayed path below is not taken as well.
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
                // Example: with stopped set and cancelled false, setActive(true) stores true and
                // dispatchState(true, true) submits at once. A later setActive(false) takes the
                // delayed path, and a repeated setActive(true) does nothing.
                dispatchState(true, active)
            }
        }
    }

    fun flattenTypeTree(type: TypeRef): ArrayList<Any?> {
        val context = ioScope as ComposeIconHolder
        // Reading the Lazy's value computes the context's defaults on first use.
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
            // Only a class classifier has a qualified name; any other classifier gives null.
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
            // The lower bound is checked first, and a nullable lower bound makes the whole type
            // NULLABLE. For a type that is not flexible, both bounds are the type itself, so its
            // own mark decides. A type that is neither flexible nor simple makes !! throw.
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
