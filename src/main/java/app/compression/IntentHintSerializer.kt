// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compression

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
 * Reads and writes IntentHint as a two-element structure with the keys cue and apply, both
 * required.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object IntentHintSerializer : GeneratedSerializer<IntentHint> {
    /**
     * The serial name is not the Kotlin class name, and it is the name that missing-field errors
     * report.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.valronia.video_compressor.iva.domain.chat.model.IntentHint", this, 2,
    ).also {
        it.addElement("cue", isOptional = false)
        it.addElement("apply", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer())

    /**
     * Loops until DECODE_DONE, then checks the seen mask before building the hint.
     */
    override fun deserialize(decoder: Decoder): IntentHint {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var index0: String? = null
        var index1: String? = null
        // Bit 1 marks cue and bit 2 marks apply. A repeated key just overwrites the variable.
        var seen = 0
        var shouldContinue = true
        while (shouldContinue) {
            // Keys arrive in the decoder's order, so apply may come before cue.
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> {
                    index0 = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }

                1 -> {
                    index1 = compositeDecoder.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }

                else -> throw UnknownFieldException(elementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Both elements are required.
        if ((seen and 3) != 3) {
            // Example: input with only cue gives seen = 1. Since 1 and 3 = 1, apply is reported
            // missing.
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Both !! succeed here because the check above guarantees that both bits were set.
        return IntentHint(cue = index0!!, apply = index1!!)
    }

    /**
     * Always writes both keys, cue then apply, since neither has a default.
     */
    override fun serialize(encoder: Encoder, value: IntentHint) {
        val target = value
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, target.cue)
        compositeEncoder.encodeStringElement(descriptor, 1, target.apply)
        compositeEncoder.endStructure(descriptor)
    }
}
