/*
 * Converts ToolListChangedNotification to and from a two-element structure: an optional params
 * element holding a RunRecord via SuspendableRunnerSerializer, and a method element via
 * MethodNameSerializer. deserialize reads both in any order with a presence bitmask for the
 * constructor. serialize skips a null params unless the format asks for defaults, but always
 * writes method.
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
object ToolListChangedNotificationSerializer : GeneratedSerializer<ToolListChangedNotification> {
  /**
   * Both elements are marked optional, though serialize writes method regardless.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "io.modelcontextprotocol.kotlin.sdk.types.ToolListChangedNotification",
              this,
              2,
          )
          .apply {
            addElement("params", true)
            addElement("method", true)
          }

  override fun childSerializers(): Array<KSerializer<*>> {
    // params is wrapped in nullable and method is not, matching the nullable and plain decode
    // calls.
    return arrayOf<KSerializer<*>>(SuspendableRunnerSerializer.nullable, MethodNameSerializer)
  }

  override fun deserialize(decoder: Decoder): ToolListChangedNotification {
    val input = decoder.beginStructure(descriptor)
    var params: RunRecord? = null
    var method: MethodName? = null
    // Bit n of seen records that element n was present in the input.
    var seen = 0
    var done = false
    while(!done) {
      val index = input.decodeElementIndex(descriptor)
      // -1 ends the loop, and indexes other than 0 and 1 throw UnknownFieldException.
      when(index) {
        -1 -> done = true
        0 -> {
          params =
              input.decodeNullableSerializableElement(descriptor, 0,
              SuspendableRunnerSerializer,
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
    // Example: input holding only method gives seen = 2, with params null.
    return ToolListChangedNotification(seen, params, method)
  }

  override fun serialize(encoder: Encoder, value: ToolListChangedNotification) {
    val output = encoder.beginStructure(descriptor)
    val params = value.params
    when {
      output.shouldEncodeElementDefault(descriptor, 0) || params != null ->
          {
        output.encodeNullableSerializableElement(descriptor, 0,
            SuspendableRunnerSerializer,
            params)
      }
    }
    // method is encoded on every call, with no null or default check.
    output.encodeSerializableElement(descriptor, 1,
        MethodNameSerializer,
        value.method)
    output.endStructure(descriptor)
  }
}
