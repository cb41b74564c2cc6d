/*
 * Converts StringSchema to and from a seven-element structure: title, description, minLength,
 * maxLength, format, default and type. format uses the serializer in slot 4 of
 * StringSchema.lazyChildSerializers, cast unchecked to a StringSchemaFormat serializer, while the
 * others use the built-in String and Int serializers. deserialize collects the elements in any
 * order together with a presence bitmask and passes them to the constructor in index order.
 * serialize writes the six nullable elements only when non-null or when the format asks for
 * defaults, and always writes type.
 */
package protocol

import io.modelcontextprotocol.kotlin.sdk.types.StringSchemaFormat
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
object StringSchemaSerializer : GeneratedSerializer<StringSchema> {
  /**
   * All seven elements are optional; the count 7 must match the addElement calls, and indexes 0 to
   * 6 are the ones the decode loop accepts.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "io.modelcontextprotocol.kotlin.sdk.types.StringSchema",
              this,
              7,
          )
          .apply {
            addElement("title", true)
            addElement("description", true)
            addElement("minLength", true)
            addElement("maxLength", true)
            addElement("format", true)
            addElement("default", true)
            addElement("type", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = StringSchema.lazyChildSerializers
    // Entries follow index order, and only the last one, for type, is not nullable, pairing with
    // decodeStringElement and encodeStringElement at index 6.
    return arrayOf<KSerializer<*>>(
        String.serializer().nullable,
        String.serializer().nullable,
        Int.serializer().nullable,
        Int.serializer().nullable,
        (serializers[4].value as KSerializer<StringSchemaFormat>).nullable,
        String.serializer().nullable,
        String.serializer(),
    )
  }

  override fun deserialize(decoder: Decoder): StringSchema {
    val input = decoder.beginStructure(descriptor)
    // Read once before the loop; only slot 4 is used, for format.
    val serializers = StringSchema.lazyChildSerializers
    // Bit n of seen records that element n was present in the input.
    var seen = 0
    var title: String? = null
    var description: String? = null
    var minLength: Int? = null
    var maxLength: Int? = null
    var format: StringSchemaFormat? = null
    var default: String? = null
    // type stays null if the input omits index 6, and it reaches the constructor that way with bit
    // 0x40 clear.
    var type: String? = null
    var done = false
    while(!done) {
      // -1 ends the loop, and any other index outside 0 to 6 throws UnknownFieldException.
      val index = input.decodeElementIndex(descriptor)
      when(index) {
        -1 -> done = true
        0 -> {
          title = input.decodeNullableSerializableElement(descriptor,
              0,
              String.serializer(),
              title)
          seen = seen.or(1)
        }
        1 -> {
          description = input.decodeNullableSerializableElement(descriptor,
              1,
              String.serializer(),
              description)
          seen = seen.or(2)
        }
        2 -> {
          // minLength and maxLength are decoded as nullable Int with no range check here, so a
          // maxLength below minLength passes through.
          minLength = input.decodeNullableSerializableElement(descriptor,
              2,
              Int.serializer(),
              minLength)
          seen = seen.or(4)
        }
        3 -> {
          maxLength = input.decodeNullableSerializableElement(descriptor,
              3,
              Int.serializer(),
              maxLength)
          seen = seen.or(8)
        }
        4 -> {
          format =
              input.decodeNullableSerializableElement(descriptor,
              4,
              serializers[4].value as KSerializer<StringSchemaFormat>,
              format)
          seen = seen.or(0x10)
        }
        5 -> {
          default = input.decodeNullableSerializableElement(descriptor,
              5,
              String.serializer(),
              default)
          seen = seen.or(0x20)
        }
        6 -> {
          type = input.decodeStringElement(descriptor, 6)
          seen = seen.or(0x40)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // Example: input holding title, format and type gives seen = 1 or 0x10 or 0x40 = 0x51 (81),
    // with the other four locals null.
    return StringSchema(seen,
        title,
        description,
        minLength,
        maxLength,
        format,
        default,
        type)
  }

  override fun serialize(encoder: Encoder, value: StringSchema) {
    val output = encoder.beginStructure(descriptor)
    // This is the same slot 4 serializer as in deserialize, so format encodes and decodes through
    // one serializer.
    val serializers = StringSchema.lazyChildSerializers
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
    when {
      output.shouldEncodeElementDefault(descriptor, 2) || value.minLength != null ->
          {
        output.encodeNullableSerializableElement(descriptor, 2,
            Int.serializer(),
            value.minLength)
      }
    }
    when {
      output.shouldEncodeElementDefault(descriptor, 3) || value.maxLength != null ->
          {
        output.encodeNullableSerializableElement(descriptor, 3,
            Int.serializer(),
            value.maxLength)
      }
    }
    when {
      // A null format value is left out unless the output asks to encode defaults for index 4.
      output.shouldEncodeElementDefault(descriptor, 4) || value.format != null -> {
        output.encodeNullableSerializableElement(descriptor, 4,
            serializers[4].value as KSerializer<StringSchemaFormat>,
            value.format)
      }
    }
    when {
      output.shouldEncodeElementDefault(descriptor, 5) || value.default != null -> {
        output.encodeNullableSerializableElement(descriptor, 5,
            String.serializer(),
            value.default)
      }
    }
    // type has no default check and is written on every call.
    output.encodeStringElement(descriptor, 6, value.type)
    output.endStructure(descriptor)
  }
}
