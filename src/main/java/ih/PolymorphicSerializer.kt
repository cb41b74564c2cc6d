/*
 * Wraps a base class for polymorphic serialization. c() returns that class, and the descriptor is
 * built lazily on first access in publication mode, so concurrent first readers may each compute
 * it.
 */
package ih

import app.tasks4.n1_2
import kh.SerialDescriptor
import mh.b_2
import kotlin.LazyThreadSafetyMode

class PolymorphicSerializer(
    private val baseClass: Ef.d_2,
) : b_2() {

    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION, n1_2(this, 4))

    override fun c(): Ef.d_2 = baseClass

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
