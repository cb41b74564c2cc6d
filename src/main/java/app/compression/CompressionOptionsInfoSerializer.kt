// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compression

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Being a GeneratedSerializer lets a format query childSerializers and typeParametersSerializers
 * as well as call serialize and deserialize.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CompressionOptionsInfoSerializer : GeneratedSerializer<CompressionOptionsInfo> {
    /**
     * The name is a string literal, so moving this class to another package leaves it unchanged.
     * The count 9 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.domain.chat.model.CompressionOptionsInfo", this, 9).apply {
            // Element indices follow call order, from profiles at 0 to outputBehavior at 8. The
            // second argument is true for exactly the fields that have constructor defaults. These
            // indices must agree with the companion serializers slots and with the bit masks in
            // deserialize.
            addElement("profiles", false)
            addElement("globalSettings", false)
            addElement("metadataPreserved", true)
            addElement("destinationSizeCaps", true)
            addElement("intentHints", true)
            addElement("failureRecoveryHints", true)
            addElement("capabilityConstraints", true)
            addElement("unsupportedInputs", true)
            addElement("outputBehavior", true)
        }

    /**
     * Returns one serializer per element in index order. Slots 1 and 2 are supplied here because
     * the companion array keeps null for them, and the !! on every other slot would throw if one
     * of those entries were made null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            CompressionOptionsInfo.serializers[0]!!.value,
            GlobalSettingsSerializer,
            Boolean.serializer(),
            CompressionOptionsInfo.serializers[3]!!.value,
            CompressionOptionsInfo.serializers[4]!!.value,
            CompressionOptionsInfo.serializers[5]!!.value,
            CompressionOptionsInfo.serializers[6]!!.value,
            CompressionOptionsInfo.serializers[7]!!.value,
            CompressionOptionsInfo.serializers[8]!!.value,
        )

    /**
     * Reads elements in whatever order the decoder yields them, so input need not follow
     * declaration order. A field that appears again is decoded with the earlier result passed as
     * its previous value.
     */
    override fun deserialize(decoder: Decoder): CompressionOptionsInfo {
        val descriptor = descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        // Bit n of seen is set once field n has been read.
        var seen = 0
        // false equals the constructor default, so an absent metadataPreserved gives the same
        // value as leaving it out in code.
        var metadataPreserved = false
        // Held as Any? because the list serializers come from KSerializer<*> slots; the casts at
        // the end restore the field types.
        var profiles: Any? = null
        var globalSettings: Any? = null
        var destinationSizeCaps: Any? = null
        var intentHints: Any? = null
        var failureRecoveryHints: Any? = null
        var capabilityConstraints: Any? = null
        var unsupportedInputs: Any? = null
        var outputBehavior: Any? = null
        while (true) {
            // Any index other than -1 or 0 to 8 reaches the else branch and throws
            // UnknownFieldException carrying that index.
            val index = beginStructure.decodeElementIndex(descriptor)
            when {
                // -1 is the decoder's signal that no elements remain.
                index == -1 -> break
                index == 0 -> {
                    profiles = beginStructure.decodeSerializableElement(
                        descriptor,
                        0,
                        CompressionOptionsInfo.serializers[0]!!.value,
                        profiles
                    )
                    // Each branch sets bit 2^index: 1 here, 2 for globalSettings, and so on up to
                    // 256 for outputBehavior. Reading all nine fields gives 511.
                    seen = seen or 1
                }

                index == 1 -> {
                    globalSettings = beginStructure.decodeSerializableElement(
                        descriptor,
                        1,
                        GlobalSettingsSerializer,
                        globalSettings
                    )
                    seen = seen or 2
                }

                index == 2 -> {
                    // The Boolean is decoded directly, with no serializer lookup and no previous
                    // value.
                    metadataPreserved = beginStructure.decodeBooleanElement(descriptor, 2)
                    seen = seen or 4
                }

                index == 3 -> {
                    destinationSizeCaps = beginStructure.decodeSerializableElement(
                        descriptor,
                        3,
                        CompressionOptionsInfo.serializers[3]!!.value,
                        destinationSizeCaps
                    )
                    seen = seen or 8
                }

                index == 4 -> {
                    intentHints = beginStructure.decodeSerializableElement(
                        descriptor,
                        4,
                        CompressionOptionsInfo.serializers[4]!!.value,
                        intentHints
                    )
                    seen = seen or 16
                }

                index == 5 -> {
                    failureRecoveryHints = beginStructure.decodeSerializableElement(
                        descriptor,
                        5,
                        CompressionOptionsInfo.serializers[5]!!.value,
                        failureRecoveryHints
                    )
                    seen = seen or 32
                }

                index == 6 -> {
                    capabilityConstraints = beginStructure.decodeSerializableElement(
                        descriptor,
                        6,
                        CompressionOptionsInfo.serializers[6]!!.value,
                        capabilityConstraints
                    )
                    seen = seen or 64
                }

                index == 7 -> {
                    unsupportedInputs = beginStructure.decodeSerializableElement(
                        descriptor,
                        7,
                        CompressionOptionsInfo.serializers[7]!!.value,
                        unsupportedInputs
                    )
                    seen = seen or 128
                }

                index == 8 -> {
                    outputBehavior = beginStructure.decodeSerializableElement(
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
        // The structure is closed before the required-field check, so a missing field is reported
        // only after the whole object has been read.
        beginStructure.endStructure(descriptor)
        // profiles and globalSettings are required.
        if (3 != (seen and 3)) {
            // Example: input holding only profiles and metadataPreserved gives seen = 5, and 5 and
            // 3 = 1, which is not 3, so this throws. seen is compared with mask 3 to name
            // globalSettings as the missing field.
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The plain casts are unchecked for element types and rely on the bit check above. The as?
        // casts turn a never-read null into emptyList(), so an absent optional list equals the
        // constructor default.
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

    /**
     * profiles and globalSettings are written on every call. The other seven fields are written
     * only when the format asks for defaults or the value differs from its default.
     */
    override fun serialize(
        encoder: Encoder,
        value: CompressionOptionsInfo,
    ) {
        val descriptor = descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        // List equality compares contents, so any empty list, whatever its class, counts as the
        // default and is skipped.
        val emptyList = emptyList<Any>()
        // The cast to KSerializer<Any?> is unchecked; it only lets a KSerializer<*> slot accept
        // the field value.
        beginStructure.encodeSerializableElement(
            descriptor,
            0,
            CompressionOptionsInfo.serializers[0]!!.value as KSerializer<Any?>,
            value.profiles
        )
        // This is the same GlobalSettingsSerializer object that childSerializers and deserialize
        // use for element 1, which keeps all three in agreement.
        beginStructure.encodeSerializableElement(
            descriptor,
            1,
            GlobalSettingsSerializer,
            value.globalSettings
        )
        // Written when shouldEncodeElementDefault returns true or the value differs from its default of false.
        // An omitted field reads back as false.
        if (beginStructure.shouldEncodeElementDefault(
                descriptor, 2
            ) || value.metadataPreserved
        ) {
            beginStructure.encodeBooleanElement(
                descriptor,
                2,
                value.metadataPreserved
            )
        }
        // Fields 3 to 8 follow the same rule: an empty list is omitted unless
        // shouldEncodeElementDefault returns true, and deserialize restores it as emptyList(), so equality survives a round
        // trip.
        if (beginStructure.shouldEncodeElementDefault(
                descriptor, 3
            ) || value.destinationSizeCaps != emptyList
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                3,
                CompressionOptionsInfo.serializers[3]!!.value as KSerializer<Any?>,
                value.destinationSizeCaps
            )
        }
        if (beginStructure.shouldEncodeElementDefault(
                descriptor, 4
            ) || value.intentHints != emptyList
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                4,
                CompressionOptionsInfo.serializers[4]!!.value as KSerializer<Any?>,
                value.intentHints
            )
        }
        if (beginStructure.shouldEncodeElementDefault(
                descriptor, 5
            ) || value.failureRecoveryHints != emptyList
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                5,
                CompressionOptionsInfo.serializers[5]!!.value as KSerializer<Any?>,
                value.failureRecoveryHints
            )
        }
        if (beginStructure.shouldEncodeElementDefault(
                descriptor, 6
            ) || value.capabilityConstraints != emptyList
        ) {
            // capabilityConstraints, unsupportedInputs and outputBehavior are plain string lists,
            // per companion slots 6 to 8.
            beginStructure.encodeSerializableElement(
                descriptor,
                6,
                CompressionOptionsInfo.serializers[6]!!.value as KSerializer<Any?>,
                value.capabilityConstraints
            )
        }
        if (beginStructure.shouldEncodeElementDefault(
                descriptor, 7
            ) || value.unsupportedInputs != emptyList
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                7,
                CompressionOptionsInfo.serializers[7]!!.value as KSerializer<Any?>,
                value.unsupportedInputs
            )
        }
        if (beginStructure.shouldEncodeElementDefault(
                descriptor, 8
            ) || value.outputBehavior != emptyList
        ) {
            beginStructure.encodeSerializableElement(
                descriptor,
                8,
                CompressionOptionsInfo.serializers[8]!!.value as KSerializer<Any?>,
                value.outputBehavior
            )
        }
        // endStructure must follow the last element so the format can close the object it opened
        // in beginStructure.
        beginStructure.endStructure(descriptor)
    }

    /**
     * The class has no type parameters, so there are no parameter serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
