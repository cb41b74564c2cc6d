package app.compression

import kotlinx.serialization.UnknownFieldException
import mh.C_2
import mh.c0_2
import mh.e0_2
import mh.r0_2

internal object FailureRecoveryHintSerializer : C_2<FailureRecoveryHint> {
    /**
     * The serial name is fixed text, not taken from this class's package, so moving the class
     * leaves it unchanged.
     */
    override val descriptor: kh.g_2 =
        e0_2("com.valronia.video_compressor.iva.domain.chat.model.FailureRecoveryHint", this, 2).apply {
            k("symptom", false)
            k("tweak", false)
        }

    override fun typeParametersSerializers(): Array<ih.a_2<*>> {
        return c0_2.b
    }

    /**
     * Both elements are strings, listed in index order: symptom, then tweak.
     */
    override fun childSerializers(): Array<ih.a_2<*>> {
        return arrayOf<ih.a_2<*>>(
            r0_2.a,
            r0_2.a,
        )
    }

    override fun serialize(encoder: lh.d_2, value: FailureRecoveryHint) {
        val composite = encoder.a(descriptor)
        composite.D(descriptor, 0, value.symptom)
        composite.D(descriptor, 1, value.tweak)
        composite.b(descriptor)
    }

    override fun deserialize(decoder: lh.c_2): FailureRecoveryHint {
        var symptom: String? = null
        var tweak: String? = null
        // Bit 0x1 marks that symptom was read and 0x2 that tweak was read; 0x3 means both arrived.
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
                    symptom = composite.m(descriptor, 0)
                    mask0 = mask0 or 0x1
                }

                1 -> {
                    tweak = composite.m(descriptor, 1)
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
        // If either field was never read, the !! throws.
        return FailureRecoveryHint(
            symptom = symptom!!,
            tweak = tweak!!,
        )
    }
}
