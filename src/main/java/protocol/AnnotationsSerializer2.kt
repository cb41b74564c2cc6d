/*
 * Converts Annotations to and from any kotlinx.serialization format as a structure of three
 * optional elements: audience, priority and lastModified. The descriptor fixes the element names
 * and indexes that both deserialize and serialize use. childSerializers lists one serializer per
 * index, in the same order. deserialize accepts the elements in any order and passes a presence
 * bitmask to the constructor, while serialize omits a null element unless the format asks for
 * defaults.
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
@Suppress("UNCHECKED_CAST")
object AnnotationsSerializer2 : GeneratedSerializer<Annotations> {
  /**
   * The element count 3 must equal the number of addElement calls, and true marks each element
   * optional, so the input may omit any of them.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "io.modelcontextprotocol.kotlin.sdk.types.Annotations",
              this,
              3,
          )
          .apply {
            addElement("audience", true)
            addElement("priority", true)
            addElement("lastModified", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    // Entry 0 comes from slot 0 of Annotations.lazyChildSerializers, the same index as the
    // audience element, and is cast unchecked to a list-of-Role serializer; entries must stay in
    // descriptor index order.
    return arrayOf<KSerializer<*>>(
        (Annotations.lazyChildSerializers[0].value as KSerializer<List<Role>>).nullable,
        Double.serializer().nullable,
        String.serializer().nullable,
    )
  }

  override fun deserialize(decoder: Decoder): Annotations {
    val input = decoder.beginStructure(descriptor)
    val serializers = Annotations.lazyChildSerializers
    var audience: List<Role>? = null
    var priority: Double? = null
    var lastModified: String? = null
    // Bit n of seen records that element n was present in the input.
    var seen = 0
    var done = false
    while(!done) {
      // -1 means the decoder has no more elements; indexes 0 to 2 map to descriptor elements, and
      // any other index throws UnknownFieldException.
      val index = input.decodeElementIndex(descriptor)
      when(index) {
        -1 -> done = true
        0 -> {
          // The current value is passed as the previous value, so a repeated key reaches the
          // decoder with what was read before; the seen bit stays set either way.
          audience =
              input.decodeNullableSerializableElement(descriptor, 0,
              serializers[0].value as KSerializer<List<Role>>,
              audience)
          seen = seen.or(1)
        }
        1 -> {
          priority =
              input.decodeNullableSerializableElement(descriptor, 1,
              Double.serializer(),
              priority)
          seen = seen.or(2)
        }
        2 -> {
          lastModified =
              input.decodeNullableSerializableElement(descriptor, 2,
              String.serializer(),
              lastModified)
          seen = seen.or(4)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // Example: input with only audience and lastModified leaves seen at 1 or 4 = 5, with priority
    // null.
    return Annotations(seen, audience, priority,
        lastModified)
  }

  override fun serialize(encoder: Encoder, value: Annotations) {
    val output = encoder.beginStructure(descriptor)
    val audience = value.audience
    val priority = value.priority
    val lastModified = value.lastModified
    val serializers = Annotations.lazyChildSerializers
    when {
      // A null audience is written only if the format asks to encode defaults for element 0, and a
      // non-null one is always written; priority and lastModified below follow the same rule.
      output.shouldEncodeElementDefault(descriptor, 0) || audience != null -> {
        output.encodeNullableSerializableElement(descriptor, 0,
            serializers[0].value as KSerializer<List<Role>>,
            audience)
      }
    }
    when {
      output.shouldEncodeElementDefault(descriptor, 1) || priority != null -> {
        output.encodeNullableSerializableElement(descriptor, 1,
            Double.serializer(),
            priority)
      }
    }
    when {
      output.shouldEncodeElementDefault(descriptor, 2) || lastModified != null -> {
        output.encodeNullableSerializableElement(descriptor, 2,
            String.serializer(),
            lastModified)
      }
    }
    output.endStructure(descriptor)
  }
}
