/*
 * Stand-in for the on-device RNNoise library (JNI, not available here) of the V1 noise reducer. It works on
 * the same raw audio (16-bit little-endian PCM, mono, 48 kHz) and hands the denoising to Debian's ffmpeg
 * (its afftdn filter). process() returns 0 on success and -1 on failure, as the native call does.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.domain.bridger

class RnNoiseLib {
    fun process(inputPath: String, outputPath: String): Int {
        val raw = listOf("-f", "s16le", "-ac", "1", "-ar", "48000")
        val command = listOf("ffmpeg", "-hide_banner", "-y") + raw + listOf("-i", inputPath, "-af", "afftdn=nr=20:nf=-20") + raw + outputPath
        val process = ProcessBuilder(command).redirectErrorStream(true).start()
        process.inputStream.readBytes()
        return if (process.waitFor() == 0) 0 else -1
    }
}
