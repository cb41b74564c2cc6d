// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ValidationIssueSerializer : GeneratedSerializer<ValidationIssue> {
    /**
     * Both elements are required, with path at index 0 and message at index 1; the loop, the mask
     * and the encoder calls below all use those indices.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ValidationIssue") {
        element("path", String.serializer().descriptor, isOptional = false)
        element("message", String.serializer().descriptor, isOptional = false)
    }

    /**
     * The order follows the descriptor elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): ValidationIssue {
        val descriptor2 = descriptor
        // beginStructure opens the object, and all reads go through the returned decoder b, which
        // endStructure later closes.
        val b = decoder.beginStructure(descriptor2)
        var path: String? = null
        var message: String? = null
        // Bit 0 marks path and bit 1 marks message.
        var seenFields = 0
        var active = true
        while (active) {
            // -1 ends the loop; any index above 1 throws UnknownFieldException.
            when (val index = b.decodeElementIndex(descriptor2)) {
                -1 -> active = false
                0 -> {
                    path = b.decodeStringElement(descriptor2, 0)
                    seenFields = seenFields or 1
                }
                1 -> {
                    message = b.decodeStringElement(descriptor2, 1)
                    seenFields = seenFields or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Closed before the presence check, so the object is consumed even when a field is
        // missing.
        b.endStructure(descriptor2)
        // path and message are required
        if ((seenFields and 3) != 3) {
            // For input with only path, seenFields is 1, and 1 and 3 = 1, so this throws.
            throwMissingFieldException(seenFields, 3, descriptor2)
        }
        // The assertions cannot fail because the mask check proved that both fields were read.
        return ValidationIssue(path = path!!, message = message!!)
    }

    override fun serialize(encoder: Encoder, value: ValidationIssue) {
        val descriptor2 = descriptor
        val b = encoder.beginStructure(descriptor2)
        // Both fields are always written, path first, because neither has a default.
        b.encodeStringElement(descriptor2, 0, value.path)
        b.encodeStringElement(descriptor2, 1, value.message)
        b.endStructure(descriptor2)
    }

    /**
     * Empty because ValidationIssue is not generic.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
