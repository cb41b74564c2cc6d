/*
 * A Kotlin function reference object that can be passed wherever a (Qf.S_2) -> Boolean is
 * expected.
 */
package app.query

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [Qf.S_2.s1], reporting whether a parameter declares a default value.
 */
class DeclaresDefaultValueReference(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (Qf.S_2) -> Boolean {
    override fun invoke(descriptor: Qf.S_2): Boolean {
        return descriptor.s1()
    }

    companion object {
        /**
         * The shared instance has arity 1 and flags 0, and the signature's trailing Z is the JVM
         * descriptor for a Boolean result.
         */
        @JvmField
        val INSTANCE = DeclaresDefaultValueReference(
            1,
            Qf.S_2::class.java,
            "declaresDefaultValue",
            "declaresDefaultValue()Z",
            0,
        )
    }
}
