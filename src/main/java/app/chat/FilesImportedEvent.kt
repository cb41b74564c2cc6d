package app.chat

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = FilesImportedEventSerializer::class)
data class FilesImportedEvent(
    val event: String = "files_imported",
    val files: List<FileStub>,
) {
    /**
     * Slot 0 is null because event needs no cached serializer; slot 1 must stay non-null, since
     * the serializer reads it with !!.
     */
    companion object {
        // Serializer of the files list, indexed by element position and built on first use
        @JvmField
        val serializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(FileStub.serializer()) },
        )
    }
}
