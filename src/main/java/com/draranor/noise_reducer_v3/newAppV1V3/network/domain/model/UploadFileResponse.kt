/*
 * Reply to an audio upload: record id, input audio, original file name, duration and access token,
 * plus two info lists that default to null when omitted.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model

import java.io.Serializable

data class UploadFileResponse(
        val id: Int,
        val input_audio: String,
        val original_file_name: String,
        val duration: String,
        val access_token: String,
        val noise_reduction_infos: List<NoiseReductionInfo>? = null,
        val vocal_music_separator_infos: List<VocalMusicSeparatorInfo>? = null
): Serializable
