// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compression

import kotlinx.serialization.ExperimentalSerializationApi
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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Maps ProfileOption to a five-element structure. The first three elements are required, while
 * args and isAppDefault are optional and are left out on output when null or false.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ProfileOptionSerializer : GeneratedSerializer<ProfileOption> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.valronia.video_compressor.iva.domain.chat.model.ProfileOption", this, 5,
    ).also {
        // The value property travels under the key id, so encoded data for this type uses id, not
        // value.
        it.addElement("id", isOptional = false)
        it.addElement("label", isOptional = false)
        it.addElement("description", isOptional = false)
        it.addElement("args", isOptional = true)
        it.addElement("isAppDefault", isOptional = true)
    }

    /**
     * Entry 3 wraps the shared map serializer as nullable so the element can hold an explicit
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            ProfileOption.lazySerializers[3]!!.value.nullable,
            Boolean.serializer(),
        )

    override fun deserialize(decoder: Decoder): ProfileOption {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Only index 3 holds a serializer, which is why only the args branch reads from this
        // array.
        val serializers = ProfileOption.lazySerializers
        var index0: String? = null
        var index1: String? = null
        var index2: String? = null
        var index3: Map<String, String>? = null
        // Starts at false, the constructor default, so an absent key leaves it false without any
        // fallback.
        var index4 = false
        var seen = 0
        var shouldContinue = true
        while (shouldContinue) {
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

                2 -> {
                    index2 = compositeDecoder.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }

                3 -> {
                    // An explicit null in the input decodes to null and still sets bit 8. When the
                    // key is absent, args simply stays null.
                    index3 = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        3,
                        serializers[3]!!.value,
                        index3
                    )
                    seen = seen or 8
                }

                4 -> {
                    index4 = compositeDecoder.decodeBooleanElement(descriptor, 4)
                    seen = seen or 0x10
                }

                else -> throw UnknownFieldException(elementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Elements 0, 1 and 2 are required.
        if ((seen and 7) != 7) {
            // Example: id and description present but no label gives seen = 5. Since 5 and 7 = 5,
            // label is reported missing, and the args and isAppDefault bits (8, 0x10) never affect
            // this check.
            throwMissingFieldException(seen, 7, descriptor)
        }
        // args and isAppDefault need no fallback, because their variables already hold null and
        // false when the keys were absent.
        return ProfileOption(
            value = index0!!,
            label = index1!!,
            description = index2!!,
            args = index3,
            isAppDefault = index4,
        )
    }

    /**
     * Unlike GlobalSettingsSerializer, this skips optional elements by value alone, without asking
     * shouldEncodeElementDefault, so a format set to encode defaults still omits them.
     */
    override fun serialize(encoder: Encoder, value: ProfileOption) {
        val target = value
        val compositeEncoder = encoder.beginStructure(descriptor)
        val serializers = ProfileOption.lazySerializers
        compositeEncoder.encodeStringElement(descriptor, 0, target.value)
        compositeEncoder.encodeStringElement(descriptor, 1, target.label)
        compositeEncoder.encodeStringElement(descriptor, 2, target.description)
        // Example: args = null writes no args key at all, which decodes back to null.
        val nullableValue = target.args
        if (nullableValue != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                3,
                serializers[3]!!.value,
                nullableValue
            )
        }
        val booleanValue = target.isAppDefault
        // Example: isAppDefault = false is omitted and decodes back to false, while true is
        // written as true.
        if (booleanValue) {
            compositeEncoder.encodeBooleanElement(descriptor, 4, booleanValue)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
