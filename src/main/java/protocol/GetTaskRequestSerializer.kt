/*
 * Converts GetTaskRequest to and from a two-element structure: params, handled by
 * TypographyStylesSerializer, and method, handled by MethodNameSerializer. deserialize gathers
 * both elements in any order along with a presence bitmask for the constructor. serialize writes
 * both elements unconditionally.
 */
package protocol

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object GetTaskRequestSerializer : GeneratedSerializer<GetTaskRequest> {
  /**
   * params is the one required element (false) and method is optional; neither serializer is
   * wrapped in nullable.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "io.modelcontextprotocol.kotlin.sdk.types.GetTaskRequest",
              this,
              2,
          )
          .apply {
            addElement("params", false)
            addElement("method", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf<KSerializer<*>>(TypographyStylesSerializer, MethodNameSerializer)
  }

  override fun deserialize(decoder: Decoder): GetTaskRequest {
    val input = decoder.beginStructure(descriptor)
    var params: TypographyStyles? = null
    var method: MethodName? = null
    // Bit n of seen records that element n was present in the input.
    var seen = 0
    var done = false
    while(!done) {
      val index = input.decodeElementIndex(descriptor)
      // -1 stops the loop, and indexes other than 0 and 1 throw UnknownFieldException.
      when(index) {
        -1 -> done = true
        0 -> {
          params =
              input.decodeSerializableElement(descriptor, 0,
              TypographyStylesSerializer,
              params)
          seen = seen.or(1)
        }
        1 -> {
          method =
              input.decodeSerializableElement(descriptor, 1,
              MethodNameSerializer,
              method)
          seen = seen.or(2)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // If the input lacks params, it arrives here as null with bit 1 of seen clear; for example, an
    // input with only method present gives seen = 2.
    return GetTaskRequest(seen, params, method)
  }

  override fun serialize(encoder: Encoder, value: GetTaskRequest) {
    val output = encoder.beginStructure(descriptor)
    // There is no shouldEncodeElementDefault check, so params and method are encoded on every
    // call.
    output.encodeSerializableElement(descriptor, 0,
        TypographyStylesSerializer,
        value.params)
    output.encodeSerializableElement(descriptor, 1,
        MethodNameSerializer,
        value.method)
    output.endStructure(descriptor)
  }
}
