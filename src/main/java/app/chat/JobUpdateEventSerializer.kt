// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object JobUpdateEventSerializer : GeneratedSerializer<JobUpdateEvent> {
    /**
     * Element indices 0 to 9 follow the constructor order and are the numbers used in deserialize,
     * serialize and childSerializers, so reordering here means changing all three.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.valronia.video_compressor.iva.network.chat.JobUpdateEvent") {
        // Elements marked optional have defaults in JobUpdateEvent and may be absent from input;
        // the three non-optional ones must appear.
        element("event", String.serializer().descriptor, isOptional = true)
        element("jobId", String.serializer().descriptor, isOptional = false)
        element("inputFileId", String.serializer().descriptor, isOptional = false)
        element("status", String.serializer().descriptor, isOptional = false)
        element("compressedFileId", String.serializer().nullable.descriptor, isOptional = true)
        element("message", String.serializer().nullable.descriptor, isOptional = true)
        element("retryCount", Int.serializer().descriptor, isOptional = true)
        element("result", JobResult.serializer().nullable.descriptor, isOptional = true)
        element("error", ErrorInfo.serializer().nullable.descriptor, isOptional = true)
        element("compressedFileProbe", String.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * Each entry sits at the same index as its descriptor element: retryCount at 6 is the only
     * Int, and the nullable entries are at indices 4, 5, 7, 8 and 9.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val str = String.serializer()
        val optStr = str.nullable
        val optResult = JobResult.serializer().nullable
        val optError = ErrorInfo.serializer().nullable
        return arrayOf(str, str, str, str, optStr, optStr, Int.serializer(), optResult, optError, optStr)
    }

    override fun deserialize(decoder: Decoder): JobUpdateEvent {
        val descriptor2 = descriptor
        // beginStructure opens the object, and every element read goes through the returned
        // decoder b.
        val b = decoder.beginStructure(descriptor2)
        var event: String? = null
        var jobId: String? = null
        var inputFileId: String? = null
        var status: String? = null
        var compressedFileId: String? = null
        var message: String? = null
        // Starts at 0 so that an absent retryCount yields the data class default without a
        // separate check.
        var retryCount = 0
        var result: JobResult? = null
        var error: ErrorInfo? = null
        var compressedFileProbe: String? = null
        // Bit n is set when element n is read; for example, jobId sets 2 and status sets 8.
        var seenFields = 0
        var active = true
        while (active) {
            // Elements are handled in whatever order the decoder reports them; -1 ends the loop
            // and any index above 9 throws UnknownFieldException.
            when (val index = b.decodeElementIndex(descriptor2)) {
                -1 -> active = false
                0 -> {
                    event = b.decodeStringElement(descriptor2, 0)
                    seenFields = seenFields or 1
                }
                1 -> {
                    jobId = b.decodeStringElement(descriptor2, 1)
                    seenFields = seenFields or 2
                }
                2 -> {
                    inputFileId = b.decodeStringElement(descriptor2, 2)
                    seenFields = seenFields or 4
                }
                3 -> {
                    status = b.decodeStringElement(descriptor2, 3)
                    seenFields = seenFields or 8
                }
                4 -> {
                    // The current value is passed as the old value. An explicit null in the input
                    // stores null and still sets the bit.
                    compressedFileId = b.decodeNullableSerializableElement(descriptor2, 4, String.serializer(), compressedFileId)
                    seenFields = seenFields or 16
                }
                5 -> {
                    message = b.decodeNullableSerializableElement(descriptor2, 5, String.serializer(), message)
                    seenFields = seenFields or 32
                }
                6 -> {
                    retryCount = b.decodeIntElement(descriptor2, 6)
                    seenFields = seenFields or 64
                }
                7 -> {
                    // JobResult and ErrorInfo are decoded by their own serializers, nested inside
                    // this structure.
                    result = b.decodeNullableSerializableElement(descriptor2, 7, JobResult.serializer(), result)
                    seenFields = seenFields or 128
                }
                8 -> {
                    error = b.decodeNullableSerializableElement(descriptor2, 8, ErrorInfo.serializer(), error)
                    seenFields = seenFields or 256
                }
                9 -> {
                    compressedFileProbe = b.decodeNullableSerializableElement(descriptor2, 9, String.serializer(), compressedFileProbe)
                    seenFields = seenFields or 512
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Called before the required-field check, so the structure is fully consumed even when a
        // required element is missing.
        b.endStructure(descriptor2)
        // jobId, inputFileId and status are required
        if ((seenFields and 14) != 14) {
            // 14 covers bits 1, 2 and 3. Input with jobId and status but no inputFileId gives 2 or
            // 8 = 10, and 10 and 14 = 10, so this throws and reports the missing element.
            throwMissingFieldException(seenFields, 14, descriptor2)
        }
        return JobUpdateEvent(
            event = event ?: "job_updated",
            jobId = jobId!!,
            inputFileId = inputFileId!!,
            status = status!!,
            compressedFileId = compressedFileId,
            message = message,
            retryCount = retryCount,
            result = result,
            error = error,
            compressedFileProbe = compressedFileProbe,
        )
    }

    override fun serialize(encoder: Encoder, value: JobUpdateEvent) {
        val descriptor2 = descriptor
        val b = encoder.beginStructure(descriptor2)
        val event = value.event
        val jobId = value.jobId
        val inputFileId = value.inputFileId
        val status = value.status
        val compressedFileId = value.compressedFileId
        val message = value.message
        val retryCount = value.retryCount
        val result = value.result
        val error = value.error
        val compressedFileProbe = value.compressedFileProbe
        // Each optional element is written only when it differs from its default or the encoder
        // asks for defaults. For example, a retryCount of 0 is omitted by a format that skips
        // defaults, while a retryCount of 3 is written.
        if (b.shouldEncodeElementDefault(descriptor2, 0) || event != "job_updated") {
            b.encodeStringElement(descriptor2, 0, event)
        }
        // The required elements are always written, in descriptor order.
        b.encodeStringElement(descriptor2, 1, jobId)
        b.encodeStringElement(descriptor2, 2, inputFileId)
        b.encodeStringElement(descriptor2, 3, status)
        if (b.shouldEncodeElementDefault(descriptor2, 4) || compressedFileId != null) {
            b.encodeNullableSerializableElement(descriptor2, 4, String.serializer(), compressedFileId)
        }
        if (b.shouldEncodeElementDefault(descriptor2, 5) || message != null) {
            b.encodeNullableSerializableElement(descriptor2, 5, String.serializer(), message)
        }
        // The default compared here must equal the one in JobUpdateEvent and in deserialize, or a
        // round trip would change the value.
        if (b.shouldEncodeElementDefault(descriptor2, 6) || retryCount != 0) {
            b.encodeIntElement(descriptor2, 6, retryCount)
        }
        if (b.shouldEncodeElementDefault(descriptor2, 7) || result != null) {
            b.encodeNullableSerializableElement(descriptor2, 7, JobResult.serializer(), result)
        }
        if (b.shouldEncodeElementDefault(descriptor2, 8) || error != null) {
            b.encodeNullableSerializableElement(descriptor2, 8, ErrorInfo.serializer(), error)
        }
        if (b.shouldEncodeElementDefault(descriptor2, 9) || compressedFileProbe != null) {
            b.encodeNullableSerializableElement(descriptor2, 9, String.serializer(), compressedFileProbe)
        }
        // endStructure closes what beginStructure opened, and every element must be written
        // between the two calls.
        b.endStructure(descriptor2)
    }

    /**
     * Empty because JobUpdateEvent is not generic.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
