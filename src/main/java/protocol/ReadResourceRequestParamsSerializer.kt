/*
 * Converts ReadResourceRequestParams to and from a structure of a required uri string and an
 * optional _meta element. The meta value goes through JsonObjectHolderSerializer. So deserialize
 * unwraps the decoded holder, and serialize builds a new JsonObjectHolder around the value before
 * writing it.
 */
package protocol

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ReadResourceRequestParamsSerializer : GeneratedSerializer<ReadResourceRequestParams> {
  /**
   * uri is required (false) and _meta is optional; _meta is the serial name of the meta property.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "io.modelcontextprotocol.kotlin.sdk.types.ReadResourceRequestParams",
              this,
              2,
          )
          .apply {
            addElement("uri", false)
            addElement("_meta", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    val metaSerializer = JsonObjectHolderSerializer.nullable
    return arrayOf<KSerializer<*>>(String.serializer(), metaSerializer)
  }

  override fun deserialize(decoder: Decoder): ReadResourceRequestParams {
    val input = decoder.beginStructure(descriptor)
    var uri: String? = null
    // The meta object travels wrapped in its holder and is unwrapped for the constructor.
    var meta: JsonObjectHolder? = null
    // Bit n of seen records that element n was present in the input.
    var seen = 0
    var done = false
    while(!done) {
      val index = input.decodeElementIndex(descriptor)
      // -1 ends the loop, and indexes other than 0 and 1 throw UnknownFieldException.
      when(index) {
        -1 -> done = true
        0 -> {
          uri = input.decodeStringElement(descriptor, 0)
          seen = seen.or(1)
        }
        1 -> {
          meta =
              input.decodeNullableSerializableElement(descriptor, 1,
              JsonObjectHolderSerializer,
              meta)
          seen = seen.or(2)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // A missing or null _meta leaves meta null, and meta?.value passes that null on; for example,
    // only uri present gives seen = 1.
    return ReadResourceRequestParams(seen, uri,
        meta?.value)
  }

  override fun serialize(encoder: Encoder, value: ReadResourceRequestParams) {
    val output = encoder.beginStructure(descriptor)
    val uri = value.uri
    val meta = value.meta
    // uri is written first on every call. meta follows only when it is non-null or when the format
    // asks for defaults, and a null meta stays null rather than being wrapped.
    output.encodeStringElement(descriptor, 0, uri)
    when {
      output.shouldEncodeElementDefault(descriptor, 1) || meta != null -> {
        output.encodeNullableSerializableElement(descriptor, 1,
            JsonObjectHolderSerializer,
            meta?.let{ JsonObjectHolder(it) })
      }
    }
    output.endStructure(descriptor)
  }
}
