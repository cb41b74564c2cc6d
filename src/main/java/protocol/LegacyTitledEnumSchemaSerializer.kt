/*
 * Converts LegacyTitledEnumSchema to and from a six-element structure: title, description, a
 * required enum string list, an optional enumNames list, default and type. The two list
 * serializers come from slots 2 and 3 of LegacyTitledEnumSchema.lazyChildSerializers, matching
 * their element indexes, and are cast unchecked to list-of-String serializers. deserialize gathers
 * the elements in any order with a presence bitmask. serialize writes enum and type
 * unconditionally, and writes the other four only when non-null or when the format asks for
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
object LegacyTitledEnumSchemaSerializer : GeneratedSerializer<LegacyTitledEnumSchema> {
  /**
   * enum is the only element marked required (false), and the count 6 must match the six
   * addElement calls.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "io.modelcontextprotocol.kotlin.sdk.types.LegacyTitledEnumSchema",
              this,
              6,
          )
          .apply {
            addElement("title", true)
            addElement("description", true)
            addElement("enum", false)
            addElement("enumNames", true)
            addElement("default", true)
            addElement("type", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    // Slot 2 is used as is for the non-null enum element, while slot 3 is cast and wrapped in
    // nullable for enumNames.
    val serializers = LegacyTitledEnumSchema.lazyChildSerializers
    val stringSerializer = String.serializer()
    return arrayOf<KSerializer<*>>(
        stringSerializer.nullable,
        stringSerializer.nullable,
        serializers[2].value,
        (serializers[3].value as KSerializer<List<String>>).nullable,
        stringSerializer.nullable,
        stringSerializer,
    )
  }

  override fun deserialize(decoder: Decoder): LegacyTitledEnumSchema {
    val input = decoder.beginStructure(descriptor)
    val serializers = LegacyTitledEnumSchema.lazyChildSerializers
    // Bit n of seen records that element n was present in the input.
    var seen = 0
    var title: String? = null
    var description: String? = null
    // Holds the element serialized under the name enum, which serialize reads back from
    // value.`enum`.
    var enumList: List<String>? = null
    var enumNames: List<String>? = null
    var default: String? = null
    var type: String? = null
    var done = false
    while(!done) {
      // -1 ends the loop, and any index outside 0 to 5 throws UnknownFieldException.
      val index = input.decodeElementIndex(descriptor)
      when(index) {
        -1 -> done = true
        0 -> {
          title =
              input.decodeNullableSerializableElement(descriptor, 0,
              String.serializer(),
              title)
          seen = seen.or(1)
        }
        1 -> {
          description =
              input.decodeNullableSerializableElement(descriptor, 1,
              String.serializer(),
              description)
          seen = seen.or(2)
        }
        2 -> {
          // enum goes through decodeSerializableElement rather than the nullable variant, because
          // its serializer is not wrapped in nullable.
          enumList =
              input.decodeSerializableElement(descriptor, 2,
              serializers[2].value as KSerializer<List<String>>,
              enumList)
          seen = seen.or(4)
        }
        3 -> {
          enumNames =
              input.decodeNullableSerializableElement(descriptor, 3,
              serializers[3].value as KSerializer<List<String>>,
              enumNames)
          seen = seen.or(8)
        }
        4 -> {
          default =
              input.decodeNullableSerializableElement(descriptor, 4,
              String.serializer(),
              default)
          seen = seen.or(0x10)
        }
        5 -> {
          type = input.decodeStringElement(descriptor, 5)
          seen = seen.or(0x20)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // The constructor takes default and type ahead of enumList and enumNames, an order unlike the
    // element indexes. Example: input with only enum and type gives seen = 4 or 0x20 = 0x24.
    return LegacyTitledEnumSchema(seen,
        title,
        description,
        default,
        type,
        enumList,
        enumNames)
  }

  override fun serialize(encoder: Encoder, value: LegacyTitledEnumSchema) {
    val output = encoder.beginStructure(descriptor)
    val serializers = LegacyTitledEnumSchema.lazyChildSerializers
    when {
      output.shouldEncodeElementDefault(descriptor, 0) || value.title != null -> {
        output.encodeNullableSerializableElement(descriptor, 0,
            String.serializer(),
            value.title)
      }
    }
    when {
      output.shouldEncodeElementDefault(descriptor, 1) || value.description != null
          -> {
        output.encodeNullableSerializableElement(descriptor, 1,
            String.serializer(),
            value.description)
      }
    }
    // enum is written on every call with no default check, between the optional description and
    // enumNames.
    output.encodeSerializableElement(descriptor, 2,
        serializers[2].value as KSerializer<List<String>>,
        value.`enum`)
    when {
      output.shouldEncodeElementDefault(descriptor, 3) || value.enumNames != null ->
          {
        // A null enumNames is omitted unless the format asks to encode defaults for index 3.
        output.encodeNullableSerializableElement(descriptor, 3,
            serializers[3].value as KSerializer<List<String>>,
            value.enumNames)
      }
    }
    when {
      output.shouldEncodeElementDefault(descriptor, 4) || value.default != null -> {
        output.encodeNullableSerializableElement(descriptor, 4,
            String.serializer(),
            value.default)
      }
    }
    // type is written unconditionally, even though the descriptor marks it optional.
    output.encodeStringElement(descriptor, 5, value.type)
    output.endStructure(descriptor)
  }
}
