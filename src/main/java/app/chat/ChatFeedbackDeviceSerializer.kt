// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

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

@OptIn(InternalSerializationApi::class)
object ChatFeedbackDeviceSerializer : GeneratedSerializer<ChatFeedbackDevice> {
    /**
     * The descriptor declares one element, model, as required, at index 0.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.valronia.video_compressor.iva.network.chat.ChatFeedbackDevice", this, 1
    ).apply { addElement("model", isOptional = false) }

    /**
     * The array order must match the element indices, so the string serializer here belongs to
     * model.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }

    override fun deserialize(decoder: Decoder): ChatFeedbackDevice {
        val descriptor = this.descriptor
        val structure = decoder.beginStructure(descriptor)
        // Bit 0 records that model was read; if the field never appears, flags stays 0 and model
        // null, which fails the non-null check at the constructor.
        var flags = 0
        var model: String? = null
        var decoding = true
        while (decoding) {
            // The loop returns element indices until DECODE_DONE; an index other than 0 means the
            // input has a field this class does not declare.
            val index = structure.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                0 -> {
                    model = structure.decodeStringElement(descriptor, 0)
                    flags = flags or 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        structure.endStructure(descriptor)
        // If model never arrived, the !! throws NullPointerException instead of a missing-field
        // error.
        return ChatFeedbackDevice(model!!)
    }

    override fun serialize(encoder: Encoder, value: ChatFeedbackDevice) {
        val descriptor = this.descriptor
        val structure = encoder.beginStructure(descriptor)
        // model is always written, since it is non-null in ChatFeedbackDevice.
        structure.encodeStringElement(descriptor, 0, value.model)
        structure.endStructure(descriptor)
    }
}
