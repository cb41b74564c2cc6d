// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Implements GeneratedSerializer for MediaFileInfo, so formats can ask for its child serializers.
 * It has a descriptor of sixteen elements, and it encodes and decodes by element index in the same
 * order as the data class constructor.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object MediaFileInfoSerializer : GeneratedSerializer<MediaFileInfo> {

    /**
     * Formats report the serial name given here as the type name, not the Kotlin class name; the
     * count 16 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.network.chat.MediaFileInfo", MediaFileInfoSerializer, 16).apply {
        // Elements get indices 0 to 15 in the order they are added, and deserialize and serialize
        // rely on exactly these indices; the second argument marks whether the element may be
        // absent.
        addElement("id", false)
        addElement("fileName", false)
        addElement("mediaType", false)
        addElement("fileSizeBytes", false)
        addElement("durationSeconds", false)
        // From here on every element is optional, matching the constructor parameters that default
        // to null.
        addElement("width", true)
        addElement("height", true)
        addElement("frameRate", true)
        addElement("videoCodec", true)
        addElement("videoBitrateBps", true)
        addElement("audioCodec", true)
        addElement("sampleRateHz", true)
        addElement("channels", true)
        addElement("audioBitrateBps", true)
        addElement("format", true)
        addElement("container", true)
    }

    /**
     * Lists the child serializers in descriptor index order; the optional fields use nullable
     * wrappers because their values may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(), 
            String.serializer(), 
            String.serializer(), 
            Long.serializer(), 
            Double.serializer(), 
            Int.serializer().nullable, 
            Int.serializer().nullable, 
            Double.serializer().nullable, 
            String.serializer().nullable, 
            Long.serializer().nullable, 
            String.serializer().nullable, 
            Int.serializer().nullable, 
            Int.serializer().nullable, 
            Long.serializer().nullable, 
            String.serializer().nullable, 
            String.serializer().nullable
        )
    }

    /**
     * Reads elements in whatever order the format delivers them and stores each in a local,
     * setting its bit in bitMask0. It then checks that every required element was seen before it
     * builds the object.
     */
    override fun deserialize(decoder: Decoder): MediaFileInfo {
        var id: String? = null
        var fileName: String? = null
        var mediaType: String? = null
        // These zero values are placeholders for the required numeric fields; the required-field
        // check below ensures they never reach the object unread.
        var fileSizeBytes: Long = 0L
        var durationSeconds: Double = 0.0
        var width: Int? = null
        var height: Int? = null
        var frameRate: Double? = null
        var videoCodec: String? = null
        var videoBitrateBps: Long? = null
        var audioCodec: String? = null
        var sampleRateHz: Int? = null
        var channels: Int? = null
        var audioBitrateBps: Long? = null
        var format: String? = null
        var container: String? = null

        // All element reads go through this composite decoder, which must be closed with
        // endStructure once the loop ends.
        val compositeDecoder = decoder.beginStructure(descriptor)
        var loop = true
        // Bit i is set once element i has been read; for example, reading id, fileName and width
        // gives 1 + 2 + 32 = 0x23.
        var bitMask0 = 0
        while (loop) {
            // A return of -1 means the structure has no more elements and ends the loop; any index
            // above 15 throws UnknownFieldException.
            val index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> loop = false
                // A repeated key overwrites the local and sets the same bit again, so the last
                // value read wins.
                0 -> { id = compositeDecoder.decodeStringElement(descriptor, 0); bitMask0 = bitMask0 or 0x00000001 }
                1 -> { fileName = compositeDecoder.decodeStringElement(descriptor, 1); bitMask0 = bitMask0 or 0x00000002 }
                2 -> { mediaType = compositeDecoder.decodeStringElement(descriptor, 2); bitMask0 = bitMask0 or 0x00000004 }
                3 -> { fileSizeBytes = compositeDecoder.decodeLongElement(descriptor, 3); bitMask0 = bitMask0 or 0x00000008 }
                4 -> { durationSeconds = compositeDecoder.decodeDoubleElement(descriptor, 4); bitMask0 = bitMask0 or 0x00000010 }
                // Each optional element passes its current value as the previous one; an element
                // that never appears leaves its local null, the same as the constructor default.
                5 -> { width = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, Int.serializer(), width); bitMask0 = bitMask0 or 0x00000020 }
                6 -> { height = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, Int.serializer(), height); bitMask0 = bitMask0 or 0x00000040 }
                7 -> { frameRate = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, Double.serializer(), frameRate); bitMask0 = bitMask0 or 0x00000080 }
                8 -> { videoCodec = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), videoCodec); bitMask0 = bitMask0 or 0x00000100 }
                9 -> { videoBitrateBps = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, Long.serializer(), videoBitrateBps); bitMask0 = bitMask0 or 0x00000200 }
                10 -> { audioCodec = compositeDecoder.decodeNullableSerializableElement(descriptor, 10, String.serializer(), audioCodec); bitMask0 = bitMask0 or 0x00000400 }
                11 -> { sampleRateHz = compositeDecoder.decodeNullableSerializableElement(descriptor, 11, Int.serializer(), sampleRateHz); bitMask0 = bitMask0 or 0x00000800 }
                12 -> { channels = compositeDecoder.decodeNullableSerializableElement(descriptor, 12, Int.serializer(), channels); bitMask0 = bitMask0 or 0x00001000 }
                13 -> { audioBitrateBps = compositeDecoder.decodeNullableSerializableElement(descriptor, 13, Long.serializer(), audioBitrateBps); bitMask0 = bitMask0 or 0x00002000 }
                14 -> { format = compositeDecoder.decodeNullableSerializableElement(descriptor, 14, String.serializer(), format); bitMask0 = bitMask0 or 0x00004000 }
                15 -> { container = compositeDecoder.decodeNullableSerializableElement(descriptor, 15, String.serializer(), container); bitMask0 = bitMask0 or 0x00008000 }
                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the structure opened by beginStructure before any missing-field error is raised.
        compositeDecoder.endStructure(descriptor)
        // The first five fields (id to durationSeconds) are required
        if (31 != (bitMask0 and 0x1f)) {
            // 0x1f covers bits 0 to 4. If durationSeconds is absent, the low bits are 0x0F, and
            // because 15 is not 31 an exception naming the missing fields is thrown; bits of
            // optional elements play no part in this check.
            throwMissingFieldException(bitMask0, 31, descriptor)
        }
        // The non-null assertions cannot fail here, since bits 0 to 2 being set means the three
        // strings were decoded.
        return MediaFileInfo(
            id!!,
            fileName!!,
            mediaType!!,
            fileSizeBytes,
            durationSeconds,
            width,
            height,
            frameRate,
            videoCodec,
            videoBitrateBps,
            audioCodec,
            sampleRateHz,
            channels,
            audioBitrateBps,
            format,
            container
        )
    }

    /**
     * Writes the five required elements unconditionally, then writes each optional element only
     * when it is non-null or when the format asks for defaults to be encoded.
     */
    override fun serialize(encoder: Encoder, value: MediaFileInfo) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.id)
        compositeEncoder.encodeStringElement(descriptor, 1, value.fileName)
        compositeEncoder.encodeStringElement(descriptor, 2, value.mediaType)
        compositeEncoder.encodeLongElement(descriptor, 3, value.fileSizeBytes)
        compositeEncoder.encodeDoubleElement(descriptor, 4, value.durationSeconds)
        
        // Each optional default is null, so a null field is skipped unless
        // shouldEncodeElementDefault returns true, and then an explicit null is written. For
        // example, width = 1920 is always written, but width = null is written only when defaults
        // are encoded.
        val encodeDefaults0 = compositeEncoder.shouldEncodeElementDefault(descriptor, 5)
        if (encodeDefaults0 || value.width != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 5, Int.serializer(), value.width) }
        
        val encodeDefaults1 = compositeEncoder.shouldEncodeElementDefault(descriptor, 6)
        if (encodeDefaults1 || value.height != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.height) }
        
        val encodeDefaults2 = compositeEncoder.shouldEncodeElementDefault(descriptor, 7)
        if (encodeDefaults2 || value.frameRate != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 7, Double.serializer(), value.frameRate) }
        
        val encodeDefaults3 = compositeEncoder.shouldEncodeElementDefault(descriptor, 8)
        if (encodeDefaults3 || value.videoCodec != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.videoCodec) }
        
        val encodeDefaults4 = compositeEncoder.shouldEncodeElementDefault(descriptor, 9)
        if (encodeDefaults4 || value.videoBitrateBps != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 9, Long.serializer(), value.videoBitrateBps) }
        
        val encodeDefaults5 = compositeEncoder.shouldEncodeElementDefault(descriptor, 10)
        if (encodeDefaults5 || value.audioCodec != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.audioCodec) }
        
        val encodeDefaults6 = compositeEncoder.shouldEncodeElementDefault(descriptor, 11)
        if (encodeDefaults6 || value.sampleRateHz != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 11, Int.serializer(), value.sampleRateHz) }
        
        val encodeDefaults7 = compositeEncoder.shouldEncodeElementDefault(descriptor, 12)
        if (encodeDefaults7 || value.channels != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 12, Int.serializer(), value.channels) }
        
        val encodeDefaults8 = compositeEncoder.shouldEncodeElementDefault(descriptor, 13)
        if (encodeDefaults8 || value.audioBitrateBps != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 13, Long.serializer(), value.audioBitrateBps) }
        
        val encodeDefaults9 = compositeEncoder.shouldEncodeElementDefault(descriptor, 14)
        if (encodeDefaults9 || value.format != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.format) }
        
        val encodeDefaults10 = compositeEncoder.shouldEncodeElementDefault(descriptor, 15)
        if (encodeDefaults10 || value.container != null) { compositeEncoder.encodeNullableSerializableElement(descriptor, 15, String.serializer(), value.container) }
        
        // Closes the structure opened by beginStructure; every element write must come before it.
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Returns an empty array because MediaFileInfo has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
