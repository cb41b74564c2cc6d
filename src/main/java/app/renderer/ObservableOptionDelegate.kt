/*
 * Stores one property value for a delegate: c returns it unchanged, and setValue replaces it
 * unless options is readonly, in which case it throws IllegalStateException and keeps the old
 * value.
 */
package app.renderer

import Af.a_2
import kotlin.reflect.KProperty

internal class ObservableOptionDelegate(
    private var value: Any?,
    private val options: RendererOptionsImpl
) : a_2<Any?, Any?> {

    override fun toString(): String =
        "ObservableProperty(value=$value)"

    override fun c(property: KProperty<*>, thisRef: Any?): Any? {
        return value
    }

    fun setValue(property: KProperty<*>, value: Any?) {
        if (options.readonly) {
            throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions")
        }

        this.value = value
    }
}
