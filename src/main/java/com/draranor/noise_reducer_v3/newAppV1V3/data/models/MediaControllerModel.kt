/*
 * Pairs a file URL and its MediaType with two optional CompletionCallback values, one for audio
 * and one for video, both null unless given.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType

import app.processing.callbacks.CompletionCallback

data class MediaControllerModel(
    val fileUrl: String,
    val mediaType: MediaType,
    val audioPlayerRepository: CompletionCallback? = null,
    val videoPlayerRepository: CompletionCallback? = null,
)
