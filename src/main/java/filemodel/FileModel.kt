package filemodel

import kotlinx.serialization.Serializable

/** A media file of a draft project. */
@Serializable
data class FileModel(val filePath: String = "", val duration: Long = 0L)
