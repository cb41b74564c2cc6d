/*
 * estimate reads whatever ProcessingInfo was last assigned to the public field at call time, so
 * the caller must set it first. The bitrate path needs both a positive rate and a positive
 * duration; otherwise the input-size path applies.
 */
package app.space;

import com.valronia.video_compressor.model.ProcessingInfo;

/**
 * Estimates the bytes a job's output will take: its target bitrate over its length when a bitrate
 * is set, else (an output at most the size of its input) the input's size; -1 when unknown.
 */
public final class SpaceEstimator {
    public ProcessingInfo processingInfo;

    public final long estimate() {
        ProcessingInfo info = processingInfo;
        if (info == null) return -1L;
        long durationMs = info.getProcessDuration();
        // A positive video bitrate takes precedence over the overall bitrate.
        int videoKbps = info.videoBitrate() > 0 ? info.videoBitrate() : info.bitrate;
        if (videoKbps > 0 && durationMs > 0) {
            long audioKbps = 0;
            try {
                // The audio bitrate comes as text; null or unparsable text counts as 0 kbps.
                if (info.audioBitrate() != null) audioKbps = Long.parseLong(info.audioBitrate());
            } catch (NumberFormatException ignored) {
            }
            // Multiplying kbps by 1000 gives bits per second, dividing by 8 gives bytes per
            // second, and multiplying by ms and dividing by 1000 gives bytes. For example, 1000
            // video plus 128 audio kbps over 10000 ms gives 1410000 bytes.
            return (videoKbps + audioKbps) * 1000L / 8L * durationMs / 1000L;
        }
        long input = info.getInputFileSize();
        return input > 0 ? input : -1L;
    }
}
