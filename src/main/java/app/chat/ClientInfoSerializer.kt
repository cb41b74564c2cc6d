// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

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
 * Maps ClientInfo to a structure of four required strings in constructor order: appBundleID,
 * userId, appVersion, locale. No element is ever skipped on output or defaulted on input.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ClientInfoSerializer : GeneratedSerializer<ClientInfo> {
    /**
     * All four elements are marked non-optional, and the count 4 must match the addElement calls.
     * The indexes here are the ones deserialize, serialize and getElementName depend on.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ClientInfo", this, 4)
            .apply {
                addElement("appBundleID", false)
                addElement("userId", false)
                addElement("appVersion", false)
                addElement("locale", false)
            }

    /**
     * One plain String serializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): ClientInfo {
        val composite = decoder.beginStructure(descriptor)
        var appBundleID: String? = null
        var userId: String? = null
        var appVersion: String? = null
        var locale: String? = null
        var continueDecoding = true
        // Reads elements in any order until DECODE_DONE. A repeated key overwrites the earlier
        // string, and any index other than 0 to 3 throws UnknownFieldException.
        while (continueDecoding) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueDecoding = false
                0 -> appBundleID = composite.decodeStringElement(descriptor, 0)
                1 -> userId = composite.decodeStringElement(descriptor, 1)
                2 -> appVersion = composite.decodeStringElement(descriptor, 2)
                3 -> locale = composite.decodeStringElement(descriptor, 3)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // All four elements are required
        val required = listOf(appBundleID, userId, appVersion, locale)
        // Each null left after decoding is reported by its descriptor name. For example, input
        // with only userId and locale throws MissingFieldException listing appBundleID and
        // appVersion.
        val missing = required.indices.filter { required[it] == null }.map { descriptor.getElementName(it) }
        if (missing.isNotEmpty()) {
            throw MissingFieldException(missing, descriptor.serialName)
        }
        // The check above guarantees all four values are non-null, so these !! cannot throw.
        return ClientInfo(appBundleID!!, userId!!, appVersion!!, locale!!)
    }

    /**
     * Always writes all four strings in index order, without checking for default values.
     */
    override fun serialize(encoder: Encoder, value: ClientInfo) {
        val composite = encoder.beginStructure(descriptor)
        val self = value
        composite.encodeStringElement(descriptor, 0, self.appBundleID)
        composite.encodeStringElement(descriptor, 1, self.userId)
        composite.encodeStringElement(descriptor, 2, self.appVersion)
        composite.encodeStringElement(descriptor, 3, self.locale)
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
