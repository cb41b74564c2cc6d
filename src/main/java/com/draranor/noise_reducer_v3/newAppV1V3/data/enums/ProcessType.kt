/*
 * Thirteen kinds of processing job, covering file info extraction, audio and video denoising with
 * several model versions, saving, filtering, separation and re-denoising.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class ProcessType {
    FILE_INFO_EXTRACTION,
    AUDIO_DENOISE,
    VIDEO_DENOISE,
    SAVE_DENOISED_AUDIO,
    SAVE_DENOISED_VIDEO,
    AUDIO_FILTER,
    AUDIO_SEPARATION,
    VIDEO_SEPARATION,
    DENOISE_AUDIO_WITH_V1,
    DENOISE_VIDEO_WITH_V1,
    RE_DENOISE,
    DENOISE_AUDIO_WITH_V2,
    DENOISE_VIDEO_WITH_V2
}
