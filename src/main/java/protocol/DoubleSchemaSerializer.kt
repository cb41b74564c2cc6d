/*
 * Converts DoubleSchema to and from a six-element structure: optional title and description
 * strings, optional minimum, maximum and default numbers, and a type string. deserialize collects
 * the elements in any order into locals plus a presence bitmask, then hands them all to the
 * constructor in index order. serialize writes the five nullable elements only when they are
 * non-null or when the format asks for defaults, but it always writes type.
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
object DoubleSchemaSerializer : GeneratedSerializer<DoubleSchema> {
  /**
   * Every element, type included, is marked optional, so the input may omit any key; the count 6
   * must match the addElement calls.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "io.modelcontextprotocol.kotlin.sdk.types.DoubleSchema",
              this,
              6,
          )
          .apply {
            addElement("title", true)
            addElement("description", true)
            addElement("minimum", true)
            addElement("maximum", true)
            addElement("default", true)
            addElement("type", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    // The last entry, for type, is the only one not wrapped in nullable, which matches
    // decodeStringElement and encodeStringElement at index 5.
    val stringSerializer = String.serializer()
    val doubleSerializer = Double.serializer()
    return arrayOf<KSerializer<*>>(
        stringSerializer.nullable,
        stringSerializer.nullable,
        doubleSerializer.nullable,
        doubleSerializer.nullable,
        doubleSerializer.nullable,
        stringSerializer,
    )
  }

  override fun deserialize(decoder: Decoder): DoubleSchema {
    val input = decoder.beginStructure(descriptor)
    // Bit n of seen records that element n was present in the input.
    var seen = 0
    var title: String? = null
    var description: String? = null
    var minimum: Double? = null
    var maximum: Double? = null
    var default: Double? = null
    // type is held as nullable here because it stays null when the input lacks index 5; it then
    // reaches the constructor that way, with bit 0x20 clear.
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
        // minimum, maximum and default all use Double.serializer(), and only bits 4, 8 and 0x10
        // tell them apart in seen.
        2 -> {
          minimum =
              input.decodeNullableSerializableElement(descriptor, 2,
              Double.serializer(),
              minimum)
          seen = seen.or(4)
        }
        3 -> {
          maximum =
              input.decodeNullableSerializableElement(descriptor, 3,
              Double.serializer(),
              maximum)
          seen = seen.or(8)
        }
        4 -> {
          default =
              input.decodeNullableSerializableElement(descriptor, 4,
              Double.serializer(),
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
    // Example: input holding minimum and type sets seen to 4 or 0x20 = 0x24 (36), and the other
    // four locals stay null.
    return DoubleSchema(seen,
        title,
        description,
        minimum,
        maximum,
        default,
        type)
  }

  override fun serialize(encoder: Encoder, value: DoubleSchema) {
    val output = encoder.beginStructure(descriptor)
    when {
      // Each nullable element is written when it is non-null, or, when null, only if the format
      // asks to encode defaults for that index.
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
      output.shouldEncodeElementDefault(descriptor, 2) || value.minimum != null ->
          {
        output.encodeNullableSerializableElement(descriptor, 2,
            Double.serializer(),
            value.minimum)
      }
    }
    when {
      output.shouldEncodeElementDefault(descriptor, 3) || value.maximum != null ->
          {
        output.encodeNullableSerializableElement(descriptor, 3,
            Double.serializer(),
            value.maximum)
      }
    }
    when {
      output.shouldEncodeElementDefault(descriptor, 4) || value.default != null -> {
        output.encodeNullableSerializableElement(descriptor, 4,
            Double.serializer(),
            value.default)
      }
    }
    // type has no such check and is written on every call, even though the descriptor marks it
    // optional.
    output.encodeStringElement(descriptor, 5, value.type)
    output.endStructure(descriptor)
  }
}
