// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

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

/**
 * Handles FunctionDelta as two nullable, optional string elements. Decoding never throws for a
 * missing field.
 */
@OptIn(InternalSerializationApi::class)
object FunctionDeltaSerializer : GeneratedSerializer<FunctionDelta> {
    /**
     * Both elements are optional, so an empty object decodes to FunctionDelta(null, null).
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ToolCallDelta.FunctionDelta", this, 2)
            .apply {
                addElement("name", true)
                addElement("arguments", true)
            }

    /**
     * Each element uses a nullable String serializer, matching the nullable properties.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): FunctionDelta {
        val composite = decoder.beginStructure(descriptor)
        var name: String? = null
        var arguments: String? = null
        var continueDecoding = true
        // Reads name and arguments in any order. An explicit null and an absent key give the same
        // result, and any index other than 0 or 1 throws UnknownFieldException.
        while (continueDecoding) {
            when (val i = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueDecoding = false
                0 -> name = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), name)
                1 -> arguments = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), arguments)
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(descriptor)
        // No required-field check is needed, because both constructor parameters accept null.
        return FunctionDelta(name, arguments)
    }

    override fun serialize(encoder: Encoder, value: FunctionDelta) {
        val composite = encoder.beginStructure(descriptor)
        val self = value
        // A null name is left out unless the encoder asks for default values. For example,
        // FunctionDelta(arguments = "x") writes only arguments under the default settings.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || self.name != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), self.name)
        }
        // arguments follows the same rule as name: it is written when non-null, or as an explicit
        // null when defaults are requested.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || self.arguments != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), self.arguments)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
