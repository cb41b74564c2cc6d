package app.compression

import ih.a_2
import mh.C_2
import mh.c0_2
import mh.e0_2
import kotlinx.serialization.UnknownFieldException

/**
 * Element indexes 0 to 8 follow the constructor's parameter order and must stay aligned across the
 * descriptor, childSerializers, deserialize and serialize.
 */
object CompressionOptionsInfoSerializer : C_2<CompressionOptionsInfo> {
    /**
     * The name is a string literal, so moving this class to another package leaves it unchanged.
     * The count 9 must equal the number of k calls below.
     */
    override val descriptor: kh.g_2 =
        e0_2("com.valronia.video_compressor.iva.domain.chat.model.CompressionOptionsInfo", this, 9).apply {
            // The second argument is false only for profiles and globalSettings, the two
            // parameters with no constructor default.
            k("profiles", false)
            k("globalSettings", false)
            k("metadataPreserved", true)
            k("destinationSizeCaps", true)
            k("intentHints", true)
            k("failureRecoveryHints", true)
            k("capabilityConstraints", true)
            k("unsupportedInputs", true)
            k("outputBehavior", true)
        }

    /**
     * Slots 1 and 2 take fixed serializers because CompressionOptionsInfo.serializers holds null
     * there; reading those slots with !! would throw a NullPointerException.
     */
    override fun childSerializers(): Array<a_2<*>> =
        arrayOf(
            CompressionOptionsInfo.serializers[0]!!.value,
            GlobalSettingsSerializer,
            mh.g_2.a,
            CompressionOptionsInfo.serializers[3]!!.value,
            CompressionOptionsInfo.serializers[4]!!.value,
            CompressionOptionsInfo.serializers[5]!!.value,
            CompressionOptionsInfo.serializers[6]!!.value,
            CompressionOptionsInfo.serializers[7]!!.value,
            CompressionOptionsInfo.serializers[8]!!.value,
        )

    override fun deserialize(decoder: lh.c_2): CompressionOptionsInfo {
        val descriptor = descriptor
        val beginStructure = decoder.a(descriptor)
        // Bit n of seen is set once field n has been read.
        var seen = 0
        var metadataPreserved = false
        var profiles: Any? = null
        var globalSettings: Any? = null
        var destinationSizeCaps: Any? = null
        var intentHints: Any? = null
        var failureRecoveryHints: Any? = null
        var capabilityConstraints: Any? = null
        var unsupportedInputs: Any? = null
        var outputBehavior: Any? = null
        while (true) {
            val index = beginStructure.f(descriptor)
            when {
                // An index of -1 ends the loop; any index outside -1..8 raises
                // UnknownFieldException.
                index == -1 -> break
                index == 0 -> {
                    profiles = beginStructure.B(
                        descriptor,
                        0,
                        CompressionOptionsInfo.serializers[0]!!.value,
                        profiles
                    )
                    // Field n sets bit 1 shl n, from 1 for field 0 up to 256 for field 8.
                    seen = seen or 1
                }

                index == 1 -> {
                    globalSettings = beginStructure.B(
                        descriptor,
                        1,
                        GlobalSettingsSerializer,
                        globalSettings
                    )
                    seen = seen or 2
                }

                index == 2 -> {
                    metadataPreserved = beginStructure.x(descriptor, 2)
                    seen = seen or 4
                }

                index == 3 -> {
                    destinationSizeCaps = beginStructure.B(
                        descriptor,
                        3,
                        CompressionOptionsInfo.serializers[3]!!.value,
                        destinationSizeCaps
                    )
                    seen = seen or 8
                }

                index == 4 -> {
                    intentHints = beginStructure.B(
                        descriptor,
                        4,
                        CompressionOptionsInfo.serializers[4]!!.value,
                        intentHints
                    )
                    seen = seen or 16
                }

                index == 5 -> {
                    failureRecoveryHints = beginStructure.B(
                        descriptor,
                        5,
                        CompressionOptionsInfo.serializers[5]!!.value,
                        failureRecoveryHints
                    )
                    seen = seen or 32
                }

                index == 6 -> {
                    capabilityConstraints = beginStructure.B(
                        descriptor,
                        6,
                        CompressionOptionsInfo.serializers[6]!!.value,
                        capabilityConstraints
                    )
                    seen = seen or 64
                }

                index == 7 -> {
                    unsupportedInputs = beginStructure.B(
                        descriptor,
                        7,
                        CompressionOptionsInfo.serializers[7]!!.value,
                        unsupportedInputs
                    )
                    seen = seen or 128
                }

                index == 8 -> {
                    outputBehavior = beginStructure.B(
                        descriptor,
                        8,
                        CompressionOptionsInfo.serializers[8]!!.value,
                        outputBehavior
                    )
                    seen = seen or 256
                }

                else -> throw UnknownFieldException(index)
            }
        }
        beginStructure.b(descriptor)
        // profiles and globalSettings are required.
        if (3 != (seen and 3)) {
            // Mask 3 covers bits 0 and 1. For example, a seen of 5 (profiles and
            // metadataPreserved) gives 5 and 3 = 1, so this call runs with globalSettings missing.
            c0_2.l(seen, 3, descriptor)
        }
        // Optional lists absent from the input fall back to emptyList(), matching the constructor
        // defaults. The two required fields use plain casts, which throw if either is still null.
        return CompressionOptionsInfo(
            profiles = profiles as List<Any>,
            globalSettings = globalSettings as CodecRules,
            metadataPreserved = metadataPreserved,
            destinationSizeCaps = destinationSizeCaps as? List<Any> ?: emptyList(),
            intentHints = intentHints as? List<Any> ?: emptyList(),
            failureRecoveryHints = failureRecoveryHints as? List<Any> ?: emptyList(),
            capabilityConstraints = capabilityConstraints as? List<Any> ?: emptyList(),
            unsupportedInputs = unsupportedInputs as? List<Any> ?: emptyList(),
            outputBehavior = outputBehavior as? List<Any> ?: emptyList(),
        )
    }

    override fun serialize(
        encoder: lh.d_2,
        value: CompressionOptionsInfo,
    ) {
        val descriptor = descriptor
        val beginStructure = encoder.a(descriptor)
        // The != checks use List equality, so any empty list, not just this instance, counts as
        // the default and is skipped.
        val emptyList = emptyList<Any>()
        // Fields 0 and 1 are written with no condition, matching their required status on read.
        beginStructure.F(
            descriptor,
            0,
            CompressionOptionsInfo.serializers[0]!!.value,
            value.profiles
        )
        beginStructure.F(
            descriptor,
            1,
            GlobalSettingsSerializer,
            value.globalSettings
        )
        // Written when o(descriptor) returns true or the value differs from its default of false.
        // An omitted field reads back as false.
        if (beginStructure.o(
                descriptor
            ) || value.metadataPreserved
        ) {
            beginStructure.z(
                descriptor,
                2,
                value.metadataPreserved
            )
        }
        // Fields 3 to 8 follow the same rule: an empty list is omitted unless o(descriptor)
        // returns true, and deserialize restores it as emptyList(), so equality survives a round
        // trip.
        if (beginStructure.o(
                descriptor
            ) || value.destinationSizeCaps != emptyList
        ) {
            beginStructure.F(
                descriptor,
                3,
                CompressionOptionsInfo.serializers[3]!!.value,
                value.destinationSizeCaps
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.intentHints != emptyList
        ) {
            beginStructure.F(
                descriptor,
                4,
                CompressionOptionsInfo.serializers[4]!!.value,
                value.intentHints
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.failureRecoveryHints != emptyList
        ) {
            beginStructure.F(
                descriptor,
                5,
                CompressionOptionsInfo.serializers[5]!!.value,
                value.failureRecoveryHints
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.capabilityConstraints != emptyList
        ) {
            beginStructure.F(
                descriptor,
                6,
                CompressionOptionsInfo.serializers[6]!!.value,
                value.capabilityConstraints
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.unsupportedInputs != emptyList
        ) {
            beginStructure.F(
                descriptor,
                7,
                CompressionOptionsInfo.serializers[7]!!.value,
                value.unsupportedInputs
            )
        }
        if (beginStructure.o(
                descriptor
            ) || value.outputBehavior != emptyList
        ) {
            beginStructure.F(
                descriptor,
                8,
                CompressionOptionsInfo.serializers[8]!!.value,
                value.outputBehavior
            )
        }
        beginStructure.b(descriptor)
    }

    override fun typeParametersSerializers(): Array<a_2<*>> = c0_2.b
}
