/*
 * Renders a type projection or a type to a string through renderer: id 0 gives a star when c() is
 * true, otherwise the rendered type, prefixed by a() and a space unless a() is INVARIANT; other
 * ids render the argument as a type.
 */
package app.renderer

import Ig.Q_2
import Ig.y_2
import kotlin.reflect.jvm.internal.impl.types.Variance

class TypeProjectionRenderer(private val renderer: DescriptorRenderer, private val id: Int) :
    Function1<Any?, Any?> {

    override fun invoke(data: Any?): Any {
        return when (id) {
            0 -> {
                (data as Q_2).let {
                    if (it.c()) "*"
                    else {
                        val type = it.b()
                        val rendered = renderer.renderType(type)
                        if (it.a() == Variance.INVARIANT) rendered
                        else "${it.a()} $rendered"
                    }
                }
            }
            else -> {
                renderer.renderType(data as y_2)
            }
        }
    }
}
