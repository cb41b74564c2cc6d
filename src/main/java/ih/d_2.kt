/*
 * Fills a class descriptor builder in one of two modes chosen by e. Mode 0 adds a "type" element
 * and a "value" element whose nested descriptor comes from f_2.k, given a mode-1 instance on the
 * same serializer. Mode 1 adds one element per entry of n.e.
 */
package ih

import com.bumptech.glide.f_2
import kh.ClassSerialDescriptorBuilder
import kh.SerialDescriptor
import kh.i_2
import mh.r0_2

class d_2(@JvmField val n: e_2, @JvmField val e: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val builder = o as ClassSerialDescriptorBuilder
        when (e) {
            0 -> {
                builder.element("type", r0_2.b)
                val serializer = n
                // For example, if n.a.w() returns Foo, the name becomes
                // kotlinx.serialization.Sealed<Foo>.
                val serialName = "kotlinx.serialization.Sealed<" + serializer.a.w() + ">"
                val typeParameters = arrayOf<SerialDescriptor>()
                // Reuses the same serializer so the nested builder reads the same n.e map.
                val subclasses = d_2(serializer, 1)
                builder.element("value", f_2.k(serialName, i_2.j, typeParameters, subclasses))
                builder.annotations = serializer.b
                return Unit
            }
            else -> {
                // one element per subclass, keyed by its serial name
                for (entry in n.e.entries) {
                    // A key that is not a String, or a value that is not an a_2, throws
                    // ClassCastException.
                    builder.element(entry.key as String, (entry.value as a_2).descriptor)
                }
                return Unit
            }
        }
    }
}
