package com.draranor.noise_reducer_v3.newAppV1V3.data.models

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.VideoFormatMode
import java.io.Serializable

/** What the export screen shows after a noise-reducer job: its output file and the formats it was saved in. */
data class ExportScreenModel(
    val exportMediaType: MediaType = MediaType.AUDIO,
    val modelType: ModelType = ModelType.SEPARATION_MODEL,
    val outputFilePath: String? = null,
    val result: Boolean = false,
    val outputAudioFormat: AudioFormatMode? = null,
    val outputVideoFormat: VideoFormatMode? = null,
) : Serializable
