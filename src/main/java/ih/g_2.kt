/*
 * Bundles many unrelated one-argument functions into one class, with the index e picking the
 * branch. Each branch casts its receiver to the type it expects, so a receiver of any other type
 * throws ClassCastException. The branches cover serializer lookup with a polymorphic fallback,
 * lengths, coroutine context keys, descriptor elements for the Json kinds, key:value formatting
 * and observer fan-out under a lock. The rest convert between Float, Int and packed pairs, where
 * two 32-bit values share one Long. Any index above 28 falls to the int-unpacking branch.
 */
package ih

import kh.ClassSerialDescriptorBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.debug.internal.DebugProbesImpl
import kotlin.coroutines.CoroutineContext
import media.MediaItem
import nh.p_2
import oh.I_2
import strings.removingRegExpEscape
import text.TextSpan

class g_2(@JvmField val e: Int) : (Any?) -> Any? {
    /**
     * The first argument is dropped, so only the index decides the behaviour.
     */
    constructor(o: Any?, i: Int) : this(i)

    public override fun invoke(receiver: Any?): Any? {
        when (e) {
            0 -> {
                val kClass = receiver as Ef.d_2
                // If c_2.E finds nothing, a PolymorphicSerializer is made only when c0_2.i accepts
                // the class. When neither yields one, the branch returns null without calling
                // zf.a_2.v.
                var serializer: a_2? = com.bumptech.glide.c_2.E(kClass)
                if (serializer == null) {
                    serializer = if (mh.c0_2.i(kClass)) PolymorphicSerializer(kClass) else null
                }
                return if (serializer != null) zf.a_2.v(serializer) else null
            }
            1 -> {
                val sequence = receiver as CharSequence
                return sequence.length
            }
            2 -> {
                val span = receiver as TextSpan
                return span.text.length
            }
            3 -> {
                val element = receiver as CoroutineContext.Element
                return CoroutineDispatcher.Key.a(element)
            }
            4 -> {
                val element = receiver as CoroutineContext.Element
                return ExecutorCoroutineDispatcher.Key.a(element)
            }
            5 -> {
                val owner = receiver as DebugProbesImpl.CoroutineOwner
                return DebugProbesImpl.a(owner)
            }
            6 -> {
                val value = receiver as String
                value.removingRegExpEscape()
                return Unit
            }
            7 -> {
                val builder = receiver as ClassSerialDescriptorBuilder
                // Resets any annotations already on the builder to an empty list.
                builder.annotations = emptyList()
                return Unit
            }
            8 -> {
                val builder = receiver as ClassSerialDescriptorBuilder
                // The five kinds each get a p_2 over m2.a_2, using indices 4 through 8 in this
                // order.
                builder.element("JsonPrimitive", p_2(m2.a_2(4)))
                builder.element("JsonNull", p_2(m2.a_2(5)))
                builder.element("JsonLiteral", p_2(m2.a_2(6)))
                builder.element("JsonObject", p_2(m2.a_2(7)))
                builder.element("JsonArray", p_2(m2.a_2(8)))
                return Unit
            }
            9 -> {
                val entry = receiver as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as nh.m_2
                val builder = StringBuilder()
                // I_2.a writes the key first, then ':' and the value's toString() follow, giving
                // key:value.
                I_2.a(key, builder)
                return builder.append(':').append(value).toString()
            }
            10 -> {
                val map = receiver as Map<*, *>
                return p0.d_2(map)
            }
            11 -> {
                return receiver
            }
            12 -> {
                val builder = receiver as nh.h_2
                builder.a = true
                builder.d = true
                builder.f = true
                builder.g = true
                return Unit
            }
            13 -> {
                // Every observer runs while the monitor of q0.k.c is held. The size is read once
                // before the loop, so the list is indexed up to that fixed count.
                synchronized(q0.k.c) {
                    val observers = q0.k.i as List<*>
                    val size = (observers as Collection<*>).size
                    for (index in 0 until size) {
                        (observers[index] as (Any?) -> Any?).invoke(receiver)
                    }
                }
                return Unit
            }
            14 -> {
                receiver as q0.j_2
                q0.k.a
                return Unit
            }
            15 -> {
                val item = receiver as MediaItem
                val fileName = item.fileName
                // Yields true only when fileName is non-null and V1('.', fileName, "") returns a
                // non-empty string.
                return fileName != null && Vg.m_2.V1('.', fileName, "").length > 0
            }
            16 -> {
                receiver as x.h_2
                return Unit
            }
            17 -> {
                // The action's return value is discarded, and Unit is returned instead.
                val action = receiver as () -> Any?
                action.invoke()
                return Unit
            }
            18 -> {
                val floatValue = receiver as Float
                return x.k(floatValue)
            }
            19 -> {
                val intValue = receiver as Int
                return x.k(intValue.toFloat())
            }
            20 -> {
                // toInt() truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
                return (receiver as x.k).a.toInt()
            }
            21 -> {
                val dp = receiver as m1.f_2
                return x.k(dp.e)
            }
            22 -> {
                val value = (receiver as x.k).a
                return m1.f_2(value)
            }
            23 -> {
                // two floats packed into the high and low 32 bits
                val packed = receiver as m1.g_2
                // For example, a = 0x3F80000040000000 splits into 0x3F800000 and 0x40000000,
                // giving x.l(1.0, 2.0).
                return x.l(
                    Float.fromBits((packed.a shr 32).toInt()),
                    Float.fromBits((packed.a and 0xffffffffL).toInt())
                )
            }
            24 -> {
                val vector = receiver as x.l
                val first = vector.a
                val second = vector.b
                // No mask is needed here, because shifting left by 32 pushes out any sign-extended
                // upper bits.
                val high = first.toRawBits().toLong()
                // The mask stops sign extension of the low half. For example, -1.0f has bits
                // 0xBF800000, which widen to 0xFFFFFFFFBF800000 and would otherwise overwrite the
                // high float.
                val bits = (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
                return m1.g_2(bits)
            }
            25 -> {
                val packed = receiver as y0.g_2
                // Uses the same high/low float layout as branch 23, read from y0.g_2.
                return x.l(
                    Float.fromBits((packed.a shr 32).toInt()),
                    Float.fromBits((packed.a and 0xffffffffL).toInt())
                )
            }
            26 -> {
                val vector = receiver as x.l
                val first = vector.a
                val second = vector.b
                val high = first.toRawBits().toLong()
                // Packs the pair exactly as branch 24 does, but wraps the result in y0.g_2.
                val bits = (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
                return y0.g_2(bits)
            }
            27 -> {
                val packed = receiver as y0.b_2
                // Uses the same layout again, read from y0.b_2.
                return x.l(
                    Float.fromBits((packed.a shr 32).toInt()),
                    Float.fromBits((packed.a and 0xffffffffL).toInt())
                )
            }
            28 -> {
                val vector = receiver as x.l
                val first = vector.a
                val second = vector.b
                val high = first.toRawBits().toLong()
                // Same packing as branch 24, wrapped in y0.b_2.
                val bits = (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
                return y0.b_2(bits)
            }
            else -> {
                // two ints packed into the high and low 32 bits
                val packed = receiver as m1.j_2
                val bits = packed.a
                // Each half is taken as a signed int and then made a float. For example, a =
                // 0x00000003FFFFFFFF gives x.l(3.0, -1.0), and ints above 2^24 in size may round.
                return x.l((bits shr 32).toInt().toFloat(), (bits and 0xffffffffL).toInt().toFloat())
            }
        }
    }
}
