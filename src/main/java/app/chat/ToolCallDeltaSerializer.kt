// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Handles ToolCallDelta as four elements. index is required; id, type and function are nullable,
 * optional, and left out on output when null.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ToolCallDeltaSerializer : GeneratedSerializer<ToolCallDelta> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ToolCallDelta", this, 4)
            .apply {
                // index is the only non-optional element, matching the one constructor parameter
                // that has no default.
                addElement("index", false)
                addElement("id", true)
                addElement("type", true)
                addElement("function", true)
            }

    /**
     * The function element reuses FunctionDeltaSerializer wrapped as nullable, matching the
     * nullable property.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Int.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            FunctionDeltaSerializer.nullable,
        )

    override fun deserialize(decoder: Decoder): ToolCallDelta {
        val composite = decoder.beginStructure(descriptor)
        var index = 0
        // index is an Int and 0 is a valid value, so it cannot show its own absence. This flag
        // records whether the key was seen at all.
        var hasIndex = false
        var id: String? = null
        var type: String? = null
        var function: FunctionDelta? = null
        var continueDecoding = true
        while (continueDecoding) {
            when (val i = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueDecoding = false
                0 -> {
                    // A repeated index key overwrites the earlier number and keeps hasIndex true.
                    index = composite.decodeIntElement(descriptor, 0)
                    hasIndex = true
                }
                1 -> id = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
                2 -> type = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), type)
                // The nested object is decoded by FunctionDeltaSerializer. An explicit null leaves
                // function as null.
                3 -> function = composite.decodeNullableSerializableElement(descriptor, 3, FunctionDeltaSerializer, function)
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(descriptor)
        // A delta with no index key is rejected, even when the other fields are present. For
        // example, {"id":"a"} throws MissingFieldException naming index.
        if (!hasIndex) {
            throw MissingFieldException(listOf(descriptor.getElementName(0)), descriptor.serialName)
        }
        return ToolCallDelta(index, id, type, function)
    }

    override fun serialize(encoder: Encoder, value: ToolCallDelta) {
        val composite = encoder.beginStructure(descriptor)
        val self = value
        // index is always written, because it has no default value.
        composite.encodeIntElement(descriptor, 0, self.index)
        // With the encoder's default settings, id, type and function are each written only when
        // non-null. For example, ToolCallDelta(0) writes only index.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || self.id != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), self.id)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || self.type != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), self.type)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || self.function != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, FunctionDeltaSerializer, self.function)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
