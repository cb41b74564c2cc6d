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
 * Encodes ToolCallInvocation as two required string elements, name then arguments; arguments stays
 * a plain string and is not parsed here.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object ToolCallInvocationSerializer : GeneratedSerializer<ToolCallInvocation> {

    /**
     * Both addElement calls pass false, so neither element may be absent from input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ToolCall.Invocation", this, 2)
        .apply {
            addElement("name", false)
            addElement("arguments", false)
        }

    /**
     * Serializers in index order: name, then arguments.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer()
        )
    }

    /**
     * Reads elements in decoder order until DECODE_DONE; an index other than 0 or 1 throws
     * UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): ToolCallInvocation {
        val composite = decoder.beginStructure(descriptor)
        var name: String? = null
        var arguments: String? = null
        // Bit 0b1 marks name as read and 0b10 marks arguments as read.
        var flags = 0
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    name = composite.decodeStringElement(descriptor, 0)
                    flags = flags or 0b1
                }
                1 -> {
                    arguments = composite.decodeStringElement(descriptor, 1)
                    flags = flags or 0b10
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Both fields are required: flags 0b01 (name only) fails the 0b11 mask and throws before
        // the !! below.
        if ((flags and 0b11) != 0b11) throwMissingFieldException(flags, 0b11, descriptor)
        // This line is reached only when both bits are set, so neither !! can fail.
        return ToolCallInvocation(name!!, arguments!!)
    }

    /**
     * There are no optional elements, so both strings are always written, in index order.
     */
    override fun serialize(encoder: Encoder, value: ToolCallInvocation) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.name)
        composite.encodeStringElement(descriptor, 1, value.arguments)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
