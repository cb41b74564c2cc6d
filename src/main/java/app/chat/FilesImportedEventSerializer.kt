// The serializer uses kotlinx.serialization internals, as generated serializers do
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Handles FilesImportedEvent as two elements: event, which is optional with the default
 * files_imported, and files, a required list. The files serializer is built lazily in the
 * companion array at index 1.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object FilesImportedEventSerializer : GeneratedSerializer<FilesImportedEvent> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.valronia.video_compressor.iva.network.chat.FilesImportedEvent", this, 2)
            .apply {
                // event is marked optional because the constructor gives it a default. files has
                // no default and must be present.
                addElement("event", true)
                addElement("files", false)
            }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = FilesImportedEvent.serializers
        // The !! holds because slot 1 is the only non-null entry in the companion array.
        return arrayOf(String.serializer(), serializers[1]!!.value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): FilesImportedEvent {
        val composite = decoder.beginStructure(descriptor)
        val serializers = FilesImportedEvent.serializers
        var event: String? = null
        var files: List<FileStub>? = null
        var continueDecoding = true
        while (continueDecoding) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> continueDecoding = false
                // A repeated event key overwrites the earlier value. A repeated files key decodes
                // again, with the earlier list passed in as the previous value.
                0 -> event = composite.decodeStringElement(descriptor, 0)
                1 -> files = composite.decodeSerializableElement(
                    descriptor, 1, serializers[1]!!.value as KSerializer<List<FileStub>>, files
                )
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Only files is checked, because a missing event is filled with its default below.
        if (files == null) {
            throw MissingFieldException(listOf(descriptor.getElementName(1)), descriptor.serialName)
        }
        // An absent event becomes files_imported, the same value the constructor default would
        // give.
        return FilesImportedEvent(event ?: "files_imported", files)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: FilesImportedEvent) {
        val composite = encoder.beginStructure(descriptor)
        val serializers = FilesImportedEvent.serializers
        val self = value
        // With the encoder's default settings, an event of files_imported is left out and only
        // files is written. Any other event value is always written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || self.event != "files_imported") {
            composite.encodeStringElement(descriptor, 0, self.event)
        }
        composite.encodeSerializableElement(
            descriptor, 1, serializers[1]!!.value as KSerializer<List<FileStub>>, self.files
        )
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()
}
