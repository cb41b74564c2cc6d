package app.compression

import kotlinx.serialization.UnknownFieldException
import mh.C_2
import mh.K_2
import mh.c0_2
import mh.e0_2
import mh.r0_2

internal object DestinationSizeCapSerializer : C_2<DestinationSizeCap> {
    /**
     * The serial name is fixed text, not taken from this class's package, so moving the class
     * leaves it unchanged.
     */
    override val descriptor: kh.g_2 =
        e0_2("com.valronia.video_compressor.iva.domain.chat.model.DestinationSizeCap", this, 2).apply {
            k("destination", false)
            k("maxSizeMb", false)
        }

    override fun typeParametersSerializers(): Array<ih.a_2<*>> {
        return c0_2.b
    }

    /**
     * The order must match the element indices 0 and 1 declared in the descriptor.
     */
    override fun childSerializers(): Array<ih.a_2<*>> {
        return arrayOf<ih.a_2<*>>(
            r0_2.a,
            K_2.a,
        )
    }

    override fun serialize(encoder: lh.d_2, value: DestinationSizeCap) {
        val composite = encoder.a(descriptor)
        composite.D(descriptor, 0, value.destination)
        composite.A(1, value.maxSizeMb, descriptor)
        composite.b(descriptor)
    }

    override fun deserialize(decoder: lh.c_2): DestinationSizeCap {
        var destination: String? = null
        var maxSizeMb = 0
        // Bit 0x1 marks that destination was read and 0x2 that maxSizeMb was read; 0x3 means both
        // arrived.
        var mask0 = 0
        var done0 = true
        val composite = decoder.a(descriptor)
        // Fields may arrive in any order. The loop ends at index -1, and any index other than 0 or
        // 1 throws UnknownFieldException.
        while (done0) {
            val index = composite.f(descriptor)
            when (index) {
                -1 -> done0 = false

                0 -> {
                    destination = composite.m(descriptor, 0)
                    mask0 = mask0 or 0x1
                }

                1 -> {
                    maxSizeMb = composite.h(descriptor, 1)
                    mask0 = mask0 or 0x2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.b(descriptor)
        // Both fields are required; report the missing ones
        if ((mask0 and 0x3) != 0x3) {
            c0_2.l(mask0, 0x3, descriptor)
        }
        // If destination was never read, the !! throws.
        return DestinationSizeCap(
            destination = destination!!,
            maxSizeMb = maxSizeMb,
        )
    }
}
