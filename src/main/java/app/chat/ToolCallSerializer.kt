// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Encodes ToolCall as an id, an optional type and a nested invocation; the type default "function"
 * is applied on read and omitted on write.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object ToolCallSerializer : GeneratedSerializer<ToolCall> {

    /**
     * Element indexes follow this addElement order; type is the only element marked optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ToolCall", this, 3)
        .apply {
            addElement("id", false)
            addElement("type", true)
            addElement("function", false)
        }

    /**
     * Serializers in index order; function delegates to ToolCallInvocationSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            ToolCallInvocationSerializer
        )
    }

    /**
     * Decodes elements in decoder order until DECODE_DONE; unknown indexes throw
     * UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): ToolCall {
        val composite = decoder.beginStructure(descriptor)
        var id: String? = null
        var type: String? = null
        var function: ToolCallInvocation? = null
        // Bits 0b1, 0b10 and 0b100 track id, type and function.
        var flags = 0
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    id = composite.decodeStringElement(descriptor, 0)
                    flags = flags or 0b1
                }
                1 -> {
                    type = composite.decodeStringElement(descriptor, 1)
                    flags = flags or 0b10
                }
                2 -> {
                    // A repeated function key decodes with the earlier invocation passed as its
                    // old value.
                    function = composite.decodeSerializableElement(descriptor, 2, ToolCallInvocationSerializer, function)
                    flags = flags or 0b100
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Mask 0b101 requires id and function but not type; for example, flags 0b011 (id and type
        // only) lacks bit 0b100 and throws.
        if ((flags and 0b101) != 0b101) throwMissingFieldException(flags, 0b101, descriptor)
        // "type" is optional and falls back to "function" when absent
        return ToolCall(id!!, type ?: "function", function!!)
    }

    override fun serialize(encoder: Encoder, value: ToolCall) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        // type is written only when it differs from "function" or the format encodes defaults; a
        // call with type "function" omits it, and decoding restores the same value.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.type != "function") {
            composite.encodeStringElement(descriptor, 1, value.type)
        }
        // The nested invocation is always written after type, matching descriptor index 2.
        composite.encodeSerializableElement(descriptor, 2, ToolCallInvocationSerializer, value.function)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
