/*
 * A single lambda field that looks up a property's constant for kotlin-reflect's loader.
 */
package app.reflect.binary

import kotlin.reflect.jvm.internal.impl.load.kotlin.AnnotationsContainerWithConstants
import kotlin.reflect.jvm.internal.impl.load.kotlin.MemberSignature

/** Reads a property's constant initializer from a loaded class's annotations container. */
object ConstantLoaders {
    /**
     * The cast fails for any other container type; a signature with no constant yields null.
     */
    @JvmField
    val propertyTransform: (Any?, MemberSignature) -> Any? = { container, signature ->
        (container as AnnotationsContainerWithConstants<*, *>).propertyConstants[signature]
    }
}
