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
 * Encodes ChatInitResponse as three indexed elements; sessionId and initialMessage are required,
 * timestamp is optional, and elements may arrive in any order while decoding.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object ChatInitResponseSerializer : GeneratedSerializer<ChatInitResponse> {

    /**
     * Element indexes 0 to 2 follow the addElement order, which deserialize, serialize and
     * childSerializers all rely on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ChatInitResponse", this, 3)
        .apply {
            addElement("sessionId", false)
            addElement("initialMessage", false)
            addElement("timestamp", true)
        }

    /**
     * One serializer per element, in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            AssistantMessage.serializer(),
            String.serializer().nullable
        )
    }

    /**
     * Loops on decodeElementIndex until DECODE_DONE, storing each element by its index and
     * rejecting any index beyond 2.
     */
    override fun deserialize(decoder: Decoder): ChatInitResponse {
        val composite = decoder.beginStructure(descriptor)
        var sessionId: String? = null
        var initialMessage: AssistantMessage? = null
        var timestamp: String? = null
        // Bits 0b1, 0b10 and 0b100 record sessionId, initialMessage and timestamp as each is read.
        var flags = 0
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    sessionId = composite.decodeStringElement(descriptor, 0)
                    flags = flags or 0b1
                }
                1 -> {
                    // The earlier value is passed as the old value, so a repeated initialMessage
                    // key decodes against it.
                    initialMessage = composite.decodeSerializableElement(descriptor, 1, AssistantMessage.serializer(), initialMessage)
                    flags = flags or 0b10
                }
                2 -> {
                    timestamp = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), timestamp)
                    flags = flags or 0b100
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Mask 0b11 requires both sessionId and initialMessage; for example, flags 0b101
        // (sessionId and timestamp) lacks bit 0b10 and throws.
        if ((flags and 0b11) != 0b11) throwMissingFieldException(flags, 0b11, descriptor)
        // Both !! are reached only after the mask check, so neither field can still be null.
        return ChatInitResponse(sessionId!!, initialMessage!!, timestamp)
    }

    override fun serialize(encoder: Encoder, value: ChatInitResponse) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.sessionId)
        composite.encodeSerializableElement(descriptor, 1, AssistantMessage.serializer(), value.initialMessage)
        // A null timestamp is omitted unless defaults are encoded, and reading the missing
        // timestamp gives null again.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.timestamp != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.timestamp)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
