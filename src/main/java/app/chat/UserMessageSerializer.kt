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
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object UserMessageSerializer : GeneratedSerializer<UserMessage> {
    /**
     * Index 2 uses the serial name tool_call_id, the same name the SerialName annotation gives
     * toolCallId.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.valronia.video_compressor.iva.network.chat.UserMessage") {
        element("role", String.serializer().descriptor, isOptional = false)
        element("content", String.serializer().descriptor, isOptional = false)
        // Only tool_call_id is optional; role and content must appear in the input.
        element("tool_call_id", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val str = String.serializer()
        // The order follows the descriptor: two plain strings, then the nullable tool_call_id.
        return arrayOf(str, str, str.nullable)
    }

    override fun deserialize(decoder: Decoder): UserMessage {
        val descriptor2 = descriptor
        val b = decoder.beginStructure(descriptor2)
        var role: String? = null
        var content: String? = null
        var toolCallId: String? = null
        // Bit 0 marks role, bit 1 marks content and bit 2 marks tool_call_id.
        var seenFields = 0
        var active = true
        while (active) {
            // -1 ends the loop; any index above 2 throws UnknownFieldException.
            when (val index = b.decodeElementIndex(descriptor2)) {
                -1 -> active = false
                0 -> {
                    role = b.decodeStringElement(descriptor2, 0)
                    seenFields = seenFields or 1
                }
                1 -> {
                    content = b.decodeStringElement(descriptor2, 1)
                    seenFields = seenFields or 2
                }
                2 -> {
                    // An explicit null leaves toolCallId null but still sets bit 2, which gives
                    // the same result as an absent key.
                    toolCallId = b.decodeNullableSerializableElement(descriptor2, 2, String.serializer(), toolCallId)
                    seenFields = seenFields or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Closed before the presence check, so the object is consumed even if role or content is
        // missing.
        b.endStructure(descriptor2)
        // role and content are required
        if ((seenFields and 3) != 3) {
            // 3 covers bits 0 and 1. A message with only content gives seenFields 2, and 2 and 3 =
            // 2, so this throws.
            throwMissingFieldException(seenFields, 3, descriptor2)
        }
        // The assertions cannot fail because the mask check proved that role and content were
        // read.
        return UserMessage(role = role!!, content = content!!, toolCallId = toolCallId)
    }

    override fun serialize(encoder: Encoder, value: UserMessage) {
        val descriptor2 = descriptor
        val b = encoder.beginStructure(descriptor2)
        val role = value.role
        val toolCallId = value.toolCallId
        b.encodeStringElement(descriptor2, 0, role)
        b.encodeStringElement(descriptor2, 1, value.content)
        // A null toolCallId is skipped unless the encoder asks for defaults, so an app_event
        // message carries no tool_call_id key unless the format encodes defaults.
        if (b.shouldEncodeElementDefault(descriptor2, 2) || toolCallId != null) {
            b.encodeNullableSerializableElement(descriptor2, 2, String.serializer(), toolCallId)
        }
        b.endStructure(descriptor2)
    }

    /**
     * Empty because UserMessage is not generic.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
