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
 * Element indexes 0 and 1 must stay aligned across the descriptor, childSerializers, serialize and
 * deserialize, since all of them refer to fields by position.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object DestinationSizeCapSerializer : GeneratedSerializer<DestinationSizeCap> {
    /**
     * The serial name is this fixed string, not the class's own name, so moving or renaming the
     * class leaves the encoded name unchanged.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.domain.chat.model.DestinationSizeCap", this, 2).apply {
            // Passing false marks the element required, which deserialize enforces with its bit
            // mask.
            addElement("destination", false)
            addElement("maxSizeMb", false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            Int.serializer(),
        )
    }

    /**
     * Writes fields in index order inside one structure that endStructure closes.
     */
    override fun serialize(encoder: Encoder, value: DestinationSizeCap) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.destination)
        composite.encodeIntElement(descriptor, 1, value.maxSizeMb)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DestinationSizeCap {
        var destination: String? = null
        var maxSizeMb = 0
        // Bit 0x1 records destination and 0x2 records maxSizeMb; with only maxSizeMb present,
        // mask0 ends as 0x2 and the check below reports destination missing.
        var mask0 = 0
        var done0 = true
        val composite = decoder.beginStructure(descriptor)
        // Elements may arrive in any order, so the loop runs until index -1; a repeated key
        // overwrites the earlier value, and any other index throws.
        while (done0) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> done0 = false

                0 -> {
                    destination = composite.decodeStringElement(descriptor, 0)
                    mask0 = mask0 or 0x1
                }

                1 -> {
                    maxSizeMb = composite.decodeIntElement(descriptor, 1)
                    mask0 = mask0 or 0x2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Both fields are required; report the missing ones
        if ((mask0 and 0x3) != 0x3) {
            throwMissingFieldException(mask0, 0x3, descriptor)
        }
        // The mask check guarantees destination was assigned and the initial 0 of maxSizeMb was
        // replaced by a decoded value.
        return DestinationSizeCap(
            destination = destination!!,
            maxSizeMb = maxSizeMb,
        )
    }
}
