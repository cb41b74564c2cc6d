/*
 * Converts ClientTasksRequests to and from a structure of two optional elements, sampling and
 * elicitation, each handled by its own capability serializer. deserialize accepts the elements in
 * any order, records which ones appeared in a bitmask, and passes that bitmask first to the
 * constructor. serialize omits a null element unless the format asks for defaults.
 */
package protocol

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ClientTasksRequestsSerializer : GeneratedSerializer<ClientTasksRequests> {
  /**
   * Both elements are optional, so an empty structure decodes with both fields null and seen at 0.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "io.modelcontextprotocol.kotlin.sdk.types.ClientCapabilities.Tasks.Requests",
              this,
              2,
          )
          .apply {
            addElement("sampling", true)
            addElement("elicitation", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    // Both entries are wrapped in nullable to match the nullable decode and encode calls, and
    // their order matches indexes 0 and 1.
    return arrayOf<KSerializer<*>>(SamplingCapabilitySerializer.nullable, ElicitationCapabilitySerializer.nullable)
  }

  override fun deserialize(decoder: Decoder): ClientTasksRequests {
    val input = decoder.beginStructure(descriptor)
    var sampling: SamplingCapability? = null
    var elicitation: ElicitationCapability? = null
    // Bit n of seen records that element n was present in the input.
    var seen = 0
    var done = false
    while(!done) {
      // Any index other than -1, 0 or 1 throws UnknownFieldException.
      val index = input.decodeElementIndex(descriptor)
      when(index) {
        -1 -> done = true
        0 -> {
          sampling =
              input.decodeNullableSerializableElement(descriptor,
              0,
              SamplingCapabilitySerializer,
              sampling)
          seen = seen.or(1)
        }
        1 -> {
          elicitation =
              input.decodeNullableSerializableElement(descriptor,
              1,
              ElicitationCapabilitySerializer,
              elicitation)
          seen = seen.or(2)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // Example: an input holding only elicitation gives seen = 2, with sampling null.
    return ClientTasksRequests(seen, sampling, elicitation)
  }

  override fun serialize(encoder: Encoder, value: ClientTasksRequests) {
    val output = encoder.beginStructure(descriptor)
    val sampling = value.sampling
    val elicitation = value.elicitation
    when {
      // Non-null values are always written; null ones are written only when
      // shouldEncodeElementDefault returns true for that index.
      output.shouldEncodeElementDefault(descriptor, 0) || sampling != null -> {
        output.encodeNullableSerializableElement(descriptor, 0,
            SamplingCapabilitySerializer,
            sampling)
      }
    }
    when {
      output.shouldEncodeElementDefault(descriptor, 1) || elicitation != null -> {
        output.encodeNullableSerializableElement(descriptor, 1,
            ElicitationCapabilitySerializer,
            elicitation)
      }
    }
    output.endStructure(descriptor)
  }
}
