// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Encodes and decodes ChatFeedbackApp as a three-element structure; decoding requires every field
 * even though the constructor declares defaults for all three.
 */
@OptIn(InternalSerializationApi::class)
object ChatFeedbackAppSerializer : GeneratedSerializer<ChatFeedbackApp> {
    /**
     * Element order fixes the indices 0, 1 and 2 that deserialize and serialize use, so reordering
     * or adding an element means changing both methods and childSerializers together.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ChatFeedbackApp") {
            // isOptional = false on all three elements means input that omits any of them is
            // rejected rather than filled from the constructor defaults.
            element("platform", String.serializer().descriptor, isOptional = false)
            element("versionCode", Int.serializer().descriptor, isOptional = false)
            element("versionName", String.serializer().descriptor, isOptional = false)
        }

    /**
     * Returned in the same order as the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), Int.serializer(), String.serializer())
    }

    override fun deserialize(decoder: Decoder): ChatFeedbackApp {
        val descriptor = descriptor
        val structure = decoder.beginStructure(descriptor)
        // Bit mask of the elements that were present in the input
        var seen = 0
        var platform: String? = null
        // 0 is only a placeholder; the mask check below ensures a decoded value exists before it
        // is used.
        var versionCode = 0
        var versionName: String? = null
        // Reads elements in whatever order the decoder reports them until DECODE_DONE; a repeated
        // key overwrites the earlier value while its bit stays set.
        do {
            val it = structure.decodeElementIndex(descriptor)
            if (it == CompositeDecoder.DECODE_DONE) {
                break
            }
            when (it) {
                0 -> {
                    platform = structure.decodeStringElement(descriptor, 0)
                    seen = seen or 0x01
                }
                1 -> {
                    versionCode = structure.decodeIntElement(descriptor, 1)
                    seen = seen or 0x02
                }
                2 -> {
                    versionName = structure.decodeStringElement(descriptor, 2)
                    seen = seen or 0x04
                }
                else -> {
                    // Any index outside 0..2 fails decoding.
                    throw UnknownFieldException(it)
                }
            }
        } while (true)
        structure.endStructure(descriptor)
        // All three elements are required
        if ((seen and 0x07) != 0x07) {
            // Example: input with only platform and versionName gives seen = 0x05, so the
            // versionCode bit 0x02 is reported as missing.
            throwMissingFieldException(seen, 0x07, descriptor)
        }
        // The non-null assertions cannot fail here, because bits 0x01 and 0x04 being set means
        // both strings were decoded.
        return ChatFeedbackApp(platform!!, versionCode, versionName!!)
    }

    /**
     * Writes all three elements every time, with no shouldEncodeElementDefault check, so default
     * values are never omitted from the output.
     */
    override fun serialize(encoder: Encoder, value: ChatFeedbackApp) {
        val descriptor = descriptor
        val structure = encoder.beginStructure(descriptor)
        structure.encodeStringElement(descriptor, 0, value.platform)
        structure.encodeIntElement(descriptor, 1, value.versionCode)
        structure.encodeStringElement(descriptor, 2, value.versionName)
        structure.endStructure(descriptor)
    }

    /**
     * ChatFeedbackApp has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
