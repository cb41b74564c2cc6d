/*
 * Stand-in for the FFmpegKit "usecase" wrapper (not served here): the callbacks one ffmpeg run reports to.
 * Progress comes as "<time ms> <total ms>". See FFmpegKitUseCase, which runs Debian's ffmpeg.
 */
package com.arthenica.ffmpegkit.usecase;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    /** "time total", both in milliseconds; time may carry decimals. */
    public void onProgress(String message) {
    }

    /** The whole ffmpeg log of a run that exited with 0. */
    public void onSuccess(String message) {
    }

    /** The whole ffmpeg log of a run that failed or was cancelled. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
