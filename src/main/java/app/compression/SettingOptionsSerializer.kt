package app.compression

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The descriptor name ends in SettingOptions while the class is SettingOptions2. The keys on the
 * wire are "values" and "default".
 */
internal object SettingOptionsSerializer : GeneratedSerializer<SettingOptions2> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.valronia.video_compressor.iva.domain.chat.model.SettingOptions", this, 2,
    ).also {
        it.addElement("values", isOptional = false)
        it.addElement("default", isOptional = false)
    }

    /**
     * The list serializer comes from SettingOptions2.serializers[0]. The same one is used in
     * deserialize and serialize, and the casts are unchecked.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(SettingOptions2.serializers[0].value as KSerializer<*>, String.serializer())

    override fun deserialize(decoder: Decoder): SettingOptions2 {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = SettingOptions2.serializers
        var index0: List<*>? = null
        var index1: String? = null
        var shouldContinue = true
        while (shouldContinue) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> index0 = compositeDecoder.decodeSerializableElement(
                    descriptor,
                    0,
                    serializers[0].value as KSerializer<List<*>>,
                    index0
                )

                // The key "default" maps to the property defaultValue.
                1 -> index1 = compositeDecoder.decodeStringElement(descriptor, 1)
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Arguments are named, so passing defaultValue before values does not change the wire
        // order, which keeps values first.
        return SettingOptions2(defaultValue = index1!!, values = index0!!)
    }

    override fun serialize(encoder: Encoder, value: SettingOptions2) {
        val target = value
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(
            descriptor,
            0,
            SettingOptions2.serializers[0].value as KSerializer<Any?>,
            target.values
        )
        compositeEncoder.encodeStringElement(descriptor, 1, target.defaultValue)
        compositeEncoder.endStructure(descriptor)
    }
}
