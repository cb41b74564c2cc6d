// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Encodes and decodes ChatTurnRequest as a five-element structure in constructor order: client,
 * sessionId, messages, tools, timestamp. Elements 2 and 3 take their list serializers from
 * ChatTurnRequest.serializers at the same index.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ChatTurnRequestSerializer : GeneratedSerializer<ChatTurnRequest> {
    /**
     * The count 5 must equal the number of addElement calls. The element indexes set here are the
     * ones used by the when branches, the encode calls and getElementName in the missing-field
     * check.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ChatTurnRequest", this, 5)
            .apply {
                addElement("client", false)
                addElement("sessionId", false)
                addElement("messages", false)
                addElement("tools", false)
                // Only timestamp is optional, so a decoder may leave it out.
                addElement("timestamp", true)
            }

    /**
     * Returns the serializers in descriptor order. The !! on slots 2 and 3 holds because those are
     * the only non-null entries in the companion array.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = ChatTurnRequest.serializers
        return arrayOf(
            ClientInfoSerializer,
            String.serializer(),
            serializers[2]!!.value,
            serializers[3]!!.value,
            String.serializer().nullable,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ChatTurnRequest {
        val composite = decoder.beginStructure(descriptor)
        val serializers = ChatTurnRequest.serializers
        var client: ClientInfo? = null
        var sessionId: String? = null
        var messages: List<ChatCompletionMessage>? = null
        var tools: List<ChatCompletionTool>? = null
        var timestamp: String? = null
        var continueDecoding = true
        // Elements are read in whatever order the decoder reports them. A repeated index decodes
        // again, with the earlier value passed in as the previous value. Any index above 4 throws
        // UnknownFieldException.
        while (continueDecoding) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueDecoding = false
                0 -> client = composite.decodeSerializableElement(descriptor, 0, ClientInfoSerializer, client)
                1 -> sessionId = composite.decodeStringElement(descriptor, 1)
                2 -> messages = composite.decodeSerializableElement(
                    descriptor, 2, serializers[2]!!.value as KSerializer<List<ChatCompletionMessage>>, messages
                )
                3 -> tools = composite.decodeSerializableElement(
                    descriptor, 3, serializers[3]!!.value as KSerializer<List<ChatCompletionTool>>, tools
                )
                // An explicit null and an absent timestamp both leave timestamp as null.
                4 -> timestamp = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), timestamp)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // The first four elements are required
        val required = listOf(client, sessionId, messages, tools)
        // List position i matches descriptor element i. For example, input with only client and
        // tools gives missing = [sessionId, messages], and both are reported in one exception.
        val missing = required.indices.filter { required[it] == null }.map { descriptor.getElementName(it) }
        if (missing.isNotEmpty()) {
            throw MissingFieldException(missing, descriptor.serialName)
        }
        // None of these !! can fail, because the check above has already rejected any null among
        // the four required values.
        return ChatTurnRequest(client!!, sessionId!!, messages!!, tools!!, timestamp)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ChatTurnRequest) {
        val composite = encoder.beginStructure(descriptor)
        val serializers = ChatTurnRequest.serializers
        val self = value
        composite.encodeSerializableElement(descriptor, 0, ClientInfoSerializer, self.client)
        composite.encodeStringElement(descriptor, 1, self.sessionId)
        composite.encodeSerializableElement(
            descriptor, 2, serializers[2]!!.value as KSerializer<List<ChatCompletionMessage>>, self.messages
        )
        composite.encodeSerializableElement(
            descriptor, 3, serializers[3]!!.value as KSerializer<List<ChatCompletionTool>>, self.tools
        )
        // With the encoder's default settings, a null timestamp is left out. It is written as an
        // explicit null only when the encoder asks for default values.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || self.timestamp != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), self.timestamp)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
