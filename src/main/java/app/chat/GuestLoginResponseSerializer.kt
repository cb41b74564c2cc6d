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
object GuestLoginResponseSerializer : GeneratedSerializer<GuestLoginResponse> {
    /**
     * The serial name is fixed here and need not match this class's own package.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ChatAuthManager.GuestLoginResponse") {
        // Element index 0 is the key; deserialize and serialize both use that same index.
        element("key", String.serializer().descriptor, isOptional = false)
    }

    /**
     * The order must follow the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): GuestLoginResponse {
        val descriptor2 = descriptor
        val b = decoder.beginStructure(descriptor2)
        var key: String? = null
        // Bit 0 records whether key was read.
        var seenFields = 0
        var active = true
        while (active) {
            // An index of -1 ends the loop; any index other than 0 throws UnknownFieldException.
            when (val index = b.decodeElementIndex(descriptor2)) {
                -1 -> active = false
                0 -> {
                    key = b.decodeStringElement(descriptor2, 0)
                    seenFields = seenFields or 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure is called before the presence check, so the whole object is consumed even
        // when key is missing.
        b.endStructure(descriptor2)
        // key is required
        if ((seenFields and 1) != 1) {
            // For example, an empty object leaves seenFields at 0, and 0 and 1 is 0, so this
            // throws.
            throwMissingFieldException(seenFields, 1, descriptor2)
        }
        // The non-null assertion cannot fail here because bit 0 proves key was assigned a String.
        return GuestLoginResponse(key = key!!)
    }

    override fun serialize(encoder: Encoder, value: GuestLoginResponse) {
        val descriptor2 = descriptor
        val b = encoder.beginStructure(descriptor2)
        b.encodeStringElement(descriptor2, 0, value.key)
        // key is always written because it has no default.
        b.endStructure(descriptor2)
    }

    /**
     * Empty because GuestLoginResponse has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
