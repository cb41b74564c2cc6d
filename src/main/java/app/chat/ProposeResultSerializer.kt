// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Encodes and decodes ProposeResult. Only valid must appear in the input; the other five elements
 * are null when absent.
 */
@OptIn(InternalSerializationApi::class)
object ProposeResultSerializer : GeneratedSerializer<ProposeResult> {
    /**
     * Element order fixes indices 0 to 5, shared with childSerializers, deserialize, serialize and
     * the companion array. isOptional = true on elements 1 to 5 lets decoding accept input that
     * omits them.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.valronia.video_compressor.iva.network.chat.ProposeResult") {
            element("valid", Boolean.serializer().descriptor, isOptional = false)
            element("message", String.serializer().nullable.descriptor, isOptional = true)
            element("plan", PlanCard.serializer().nullable.descriptor, isOptional = true)
            element("confirmationToken", String.serializer().nullable.descriptor, isOptional = true)
            // The list descriptors come from the companion's lazy slots 4 and 5, so those slot
            // numbers must match these element positions.
            element("missing", ProposeResult.childSerializers[4]!!.value.nullable.descriptor, isOptional = true)
            element("errors", ProposeResult.childSerializers[5]!!.value.nullable.descriptor, isOptional = true)
        }

    /**
     * Returned in descriptor order. The list serializers are made nullable to match the nullable
     * fields.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = ProposeResult.childSerializers
        val message: KSerializer<*> = String.serializer().nullable
        val plan: KSerializer<*> = PlanCard.serializer().nullable
        val confirmationToken: KSerializer<*> = String.serializer().nullable
        val missing: KSerializer<*> = serializers[4]!!.value.nullable
        val errors: KSerializer<*> = serializers[5]!!.value.nullable
        return arrayOf(Boolean.serializer(), message, plan, confirmationToken, missing, errors)
    }

    override fun deserialize(decoder: Decoder): ProposeResult {
        val descriptor = descriptor
        val structure = decoder.beginStructure(descriptor)
        // Fetched once, so the loop and the branches below can take the lazy list serializers by
        // index.
        val serializers = ProposeResult.childSerializers
        // Bit mask of the elements that were present in the input
        var seen = 0
        // false is only a placeholder; the mask check below ensures valid was decoded before it is
        // returned.
        var valid = false
        var message: String? = null
        var plan: PlanCard? = null
        var confirmationToken: String? = null
        var missing: List<String>? = null
        var errors: List<String>? = null
        // Reads elements in whatever order the decoder reports them until DECODE_DONE. An element
        // sent as explicit null sets its bit and stores null.
        do {
            val it = structure.decodeElementIndex(descriptor)
            if (it == CompositeDecoder.DECODE_DONE) {
                break
            }
            when (it) {
                0 -> {
                    valid = structure.decodeBooleanElement(descriptor, 0)
                    seen = seen or 0x01
                }
                1 -> {
                    message = structure.decodeNullableSerializableElement(descriptor, 1, String.serializer(), message)
                    seen = seen or 0x02
                }
                2 -> {
                    plan = structure.decodeNullableSerializableElement(descriptor, 2, PlanCard.serializer(), plan)
                    seen = seen or 0x04
                }
                3 -> {
                    confirmationToken = structure.decodeNullableSerializableElement(descriptor, 3, String.serializer(), confirmationToken)
                    seen = seen or 0x08
                }
                4 -> {
                    missing = structure.decodeNullableSerializableElement(descriptor, 4, serializers[4]!!.value, missing)
                    seen = seen or 0x10
                }
                5 -> {
                    errors = structure.decodeNullableSerializableElement(descriptor, 5, serializers[5]!!.value, errors)
                    seen = seen or 0x20
                }
                else -> {
                    // An index outside 0..5 fails decoding.
                    throw UnknownFieldException(it)
                }
            }
        } while (true)
        structure.endStructure(descriptor)
        // "valid" is the only required element
        if ((seen and 0x01) != 0x01) {
            // Example: for input carrying only message, seen is 0x02 and 0x02 and 0x01 is 0, so
            // decoding fails naming valid.
            throwMissingFieldException(seen, 0x01, descriptor)
        }
        // Absent optional elements stay null, which matches the constructor defaults.
        return ProposeResult(valid, message, plan, confirmationToken, missing, errors)
    }

    /**
     * valid is always written. Each nullable element is written when it is non-null or when the
     * format asks for defaults, so a format that skips defaults leaves null fields out entirely.
     */
    override fun serialize(encoder: Encoder, value: ProposeResult) {
        val descriptor = descriptor
        val structure = encoder.beginStructure(descriptor)
        val serializers = ProposeResult.childSerializers
        structure.encodeBooleanElement(descriptor, 0, value.valid)
        if (structure.shouldEncodeElementDefault(descriptor, 1) || value.message != null) {
            structure.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.message)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 2) || value.plan != null) {
            structure.encodeNullableSerializableElement(descriptor, 2, PlanCard.serializer(), value.plan)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 3) || value.confirmationToken != null) {
            structure.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.confirmationToken)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 4) || value.missing != null) {
            // Uses the same companion slot as decoding, so both directions share one list
            // serializer instance.
            structure.encodeNullableSerializableElement(descriptor, 4, serializers[4]!!.value, value.missing)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 5) || value.errors != null) {
            structure.encodeNullableSerializableElement(descriptor, 5, serializers[5]!!.value, value.errors)
        }
        structure.endStructure(descriptor)
    }

    /**
     * ProposeResult has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
