/*
 * Holds a function that looks up a member signature in a container's map of annotation parameter
 * default values.
 */
package app.constants

import kotlin.reflect.jvm.internal.impl.load.kotlin.AnnotationsContainerWithConstants
import kotlin.reflect.jvm.internal.impl.load.kotlin.MemberSignature

/** Reads an annotation parameter's default value from a loaded class's annotations container. */
object ConstantGetters {
    /**
     * A container of any other type makes the cast throw. A signature that is not in the map gives
     * null.
     */
    @JvmField
    val getterDefault: (Any?, MemberSignature) -> Any? = { container, signature ->
        (container as AnnotationsContainerWithConstants<*, *>).annotationParametersDefaultValues[signature]
    }
}
