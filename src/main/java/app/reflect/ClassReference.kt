/*
 * A zero-argument function object that returns the Java class of f_2 on every call.
 */
package app.reflect

import kotlin.jvm.internal.f_2

object ClassReference: () -> Class<*> {
    override fun invoke(): Class<*> {
        return f_2::class.java
    }
}
