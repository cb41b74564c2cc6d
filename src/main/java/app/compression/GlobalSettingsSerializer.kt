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
 * Serializes CodecRules as a nine-element structure. Descriptor element order, childSerializers
 * order and the when branches in deserialize all share the same indices, so adding or moving a
 * field means changing all three together.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object GlobalSettingsSerializer : GeneratedSerializer<CodecRules> {
    /**
     * The serial name differs from the Kotlin class name, and it is the name that missing-field
     * errors report.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.valronia.video_compressor.iva.domain.chat.model.GlobalSettings", this, 9,
    ).also {
        // Required: deserialize fails if this key never appears.
        it.addElement("videoCodec", isOptional = false)
        it.addElement("outputFormat", isOptional = false)
        // Optional elements may be absent from input, and deserialize then supplies the same
        // default text as the constructor.
        it.addElement("videoBitrateKbps", isOptional = true)
        it.addElement("audioChannel", isOptional = false)
        it.addElement("compressionSpeed", isOptional = false)
        it.addElement("removeAudio", isOptional = true)
        it.addElement("audioBitratePercent", isOptional = true)
        it.addElement("highQualityAudio", isOptional = true)
        it.addElement("output", isOptional = true)
    }

    /**
     * Holds one serializer per descriptor element, in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            SettingOptionsSerializer,
            SettingOptionsSerializer,
            String.serializer(),
            SettingOptionsSerializer,
            SettingOptionsSerializer,
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
        )

    /**
     * Reads elements in whatever order the decoder reports them. Each one is kept in its own
     * nullable variable and marked by a bit in seen, and CodecRules is built once DECODE_DONE
     * arrives.
     */
    override fun deserialize(decoder: Decoder): CodecRules {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var index0: SettingOptions? = null
        var index1: SettingOptions? = null
        var index2: String? = null
        var index3: SettingOptions? = null
        var index4: SettingOptions? = null
        var index5: String? = null
        var index6: String? = null
        var index7: String? = null
        var index8: String? = null
        // Bit n is set when element n has been read: 1, 2, 4, 8, 0x10 and so on up to 0x100 for
        // elements 0 to 8.
        var seen = 0
        var shouldContinue = true
        while (shouldContinue) {
            // Any index outside 0..8 is not part of the descriptor and fails with
            // UnknownFieldException.
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> {
                    // The earlier value is passed back, so a repeated key is decoded with it as
                    // the previous value, and the result replaces the variable.
                    index0 = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        0,
                        SettingOptionsSerializer,
                        index0
                    )
                    seen = seen or 1
                }

                1 -> {
                    index1 = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        1,
                        SettingOptionsSerializer,
                        index1
                    )
                    seen = seen or 2
                }

                2 -> {
                    // Element 2 is plain text, so it is read directly without a nested serializer.
                    index2 = compositeDecoder.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }

                3 -> {
                    index3 = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        3,
                        SettingOptionsSerializer,
                        index3
                    )
                    seen = seen or 8
                }

                4 -> {
                    index4 = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        4,
                        SettingOptionsSerializer,
                        index4
                    )
                    seen = seen or 0x10
                }

                5 -> {
                    index5 = compositeDecoder.decodeStringElement(descriptor, 5)
                    seen = seen or 0x20
                }

                6 -> {
                    index6 = compositeDecoder.decodeStringElement(descriptor, 6)
                    seen = seen or 0x40
                }

                7 -> {
                    index7 = compositeDecoder.decodeStringElement(descriptor, 7)
                    seen = seen or 0x80
                }

                8 -> {
                    index8 = compositeDecoder.decodeStringElement(descriptor, 8)
                    seen = seen or 0x100
                }

                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // endStructure runs before the required-field check, so the whole structure is consumed
        // before any missing-field exception.
        compositeDecoder.endStructure(descriptor)
        // Elements 0, 1, 3 and 4 are required.
        if ((seen and 27) != 27) {
            // Example: input with videoCodec, outputFormat and audioChannel but no
            // compressionSpeed gives seen = 1|2|8 = 11. Since 11 and 27 = 11, element 4 is
            // reported missing.
            throwMissingFieldException(seen, 27, descriptor)
        }
        // The !! calls cannot fail after the mask check. Each absent optional text falls back to a
        // literal that must stay equal to the constructor default and to the one compared in
        // serialize, or a round trip would change the value.
        return CodecRules(
            videoCodec = index0!!,
            outputFormat = index1!!,
            videoBitrateKbps = index2 ?: "int kbps (optional; default source/profile bitrate)",
            audioChannel = index3!!,
            compressionSpeed = index4!!,
            removeAudio = index5 ?: "bool (default false)",
            audioBitratePercent = index6 ?: "5..150 (default 100)",
            highQualityAudio = index7 ?: "bool (default false)",
            output = index8
                ?: "{ fileName: string base name, useOriginalFileName: bool } (engine adds extension and suffixes collisions)",
        )
    }

    /**
     * Required elements are always written. Each optional text is written only when the format
     * asks for defaults or when the value differs from its default literal.
     */
    override fun serialize(encoder: Encoder, value: CodecRules) {
        val target = value
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, SettingOptionsSerializer, target.videoCodec)
        compositeEncoder.encodeSerializableElement(descriptor, 1, SettingOptionsSerializer, target.outputFormat)
        // Example: with default formatting and videoBitrateKbps left at its default text, this
        // element is skipped, and deserialize restores the same text.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || target.videoBitrateKbps != "int kbps (optional; default source/profile bitrate)") {
            compositeEncoder.encodeStringElement(descriptor, 2, target.videoBitrateKbps)
        }
        compositeEncoder.encodeSerializableElement(descriptor, 3, SettingOptionsSerializer, target.audioChannel)
        compositeEncoder.encodeSerializableElement(descriptor, 4, SettingOptionsSerializer, target.compressionSpeed)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || target.removeAudio != "bool (default false)") {
            compositeEncoder.encodeStringElement(descriptor, 5, target.removeAudio)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || target.audioBitratePercent != "5..150 (default 100)") {
            compositeEncoder.encodeStringElement(descriptor, 6, target.audioBitratePercent)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || target.highQualityAudio != "bool (default false)") {
            compositeEncoder.encodeStringElement(descriptor, 7, target.highQualityAudio)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || target.output != "{ fileName: string base name, useOriginalFileName: bool } (engine adds extension and suffixes collisions)") {
            compositeEncoder.encodeStringElement(descriptor, 8, target.output)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
