// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compression

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The descriptor name ends in SettingOptions, as the class is named. The keys on the wire are
 * "values" and "default".
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object SettingOptionsSerializer : GeneratedSerializer<SettingOptions> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.valronia.video_compressor.iva.domain.chat.model.SettingOptions", this, 2,
    ).also {
        it.addElement("values", isOptional = false)
        it.addElement("default", isOptional = false)
    }

    /**
     * The list serializer comes from SettingOptions.serializers[0]. The same one is used in
     * deserialize and serialize, and the casts are unchecked.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(SettingOptions.serializers[0]!!.value, String.serializer())

    override fun deserialize(decoder: Decoder): SettingOptions {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = SettingOptions.serializers
        var index0: List<*>? = null
        var index1: String? = null
        var shouldContinue = true
        while (shouldContinue) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> index0 = compositeDecoder.decodeSerializableElement(
                    descriptor,
                    0,
                    serializers[0]!!.value as KSerializer<List<*>>,
                    index0
                )

                1 -> index1 = compositeDecoder.decodeStringElement(descriptor, 1)
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Arguments are named, so passing default before values does not change the wire
        // order, which keeps values first.
        @Suppress("UNCHECKED_CAST")
        return SettingOptions(
            default = index1 ?: throw MissingFieldException("default", descriptor.serialName),
            values = (index0 ?: throw MissingFieldException("values", descriptor.serialName)) as List<String>
        )
    }

    override fun serialize(encoder: Encoder, value: SettingOptions) {
        val target = value
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(
            descriptor,
            0,
            SettingOptions.serializers[0]!!.value as KSerializer<Any?>,
            target.values
        )
        compositeEncoder.encodeStringElement(descriptor, 1, target.default)
        compositeEncoder.endStructure(descriptor)
    }
}
