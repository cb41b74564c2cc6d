// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Encodes ChatInitRequest as an indexed structure: deserialize reads elements in whatever order
 * the decoder yields them, and serialize writes client first, then timestamp when needed.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object ChatInitRequestSerializer : GeneratedSerializer<ChatInitRequest> {

    /**
     * The order of the addElement calls fixes element indexes 0 and 1 used below, and the true
     * flag marks timestamp as optional in input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ChatInitRequest", this, 2)
        .apply {
            addElement("client", false)
            addElement("timestamp", true)
        }

    /**
     * Entries must follow descriptor index order: client, then the nullable timestamp.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            ClientInfoSerializer,
            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): ChatInitRequest {
        val composite = decoder.beginStructure(descriptor)
        var client: ClientInfo? = null
        var timestamp: String? = null
        // Bit 0b1 records client and 0b10 records timestamp; input carrying only client ends with
        // flags 0b1.
        var flags = 0
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    // The previous value is passed back in, so a repeated client key is decoded
                    // with it as the old value.
                    client = composite.decodeSerializableElement(descriptor, 0, ClientInfoSerializer, client)
                    flags = flags or 0b1
                }
                1 -> {
                    timestamp = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), timestamp)
                    flags = flags or 0b10
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Only client is required: flags 0b10 (timestamp only) fails the 0b1 mask, and
        // throwMissingFieldException names client.
        if ((flags and 0b1) != 0b1) throwMissingFieldException(flags, 0b1, descriptor)
        // The !! cannot fail here, since the check above threw whenever client was not decoded.
        return ChatInitRequest(client!!, timestamp)
    }

    override fun serialize(encoder: Encoder, value: ChatInitRequest) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, ClientInfoSerializer, value.client)
        // A null timestamp is skipped unless the format encodes defaults; decoding the missing
        // element then yields the same null default.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.timestamp != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.timestamp)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
