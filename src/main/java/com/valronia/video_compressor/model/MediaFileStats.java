/*
 * Mutable record of one compression job's settings and run state, built on ProcessingInfo, whose
 * fields each setter writes. No setter checks or converts its value: null, negative or
 * out-of-range values are stored exactly as given. The constructor passes its integer straight to
 * ProcessingInfo. Several setters write fields under different names: the byte limit, file name,
 * bitrate factor, container, codec, quality and frame count go to minRequiredBytes, outputName,
 * ratio, container, targetCodec, targetQuality and origFrameCount.
 */
package com.valronia.video_compressor.model;

import com.valronia.video_compressor.constants.Codec;
import com.valronia.video_compressor.constants.CompressionProfile;
import com.valronia.video_compressor.constants.FileFormat;
import com.valronia.video_compressor.constants.Preset;
import com.valronia.video_compressor.constants.TwoPass;
import com.valronia.video_compressor.constants.VideoQuality;
import com.valronia.video_compressor.processorFactory.ProcessStatus;

public final class MediaFileStats extends ProcessingInfo {

    public MediaFileStats(int i) {
        super(i);
    }

    public final void setThreads(int i) {
        this.threads = i;
    }

    public final void setCompressionProfile(CompressionProfile compressionProfile) {
        this.profile = compressionProfile;
    }

    public final void setTwoPass(TwoPass twoPass) {
        this.twoPass = twoPass;
    }

    public final void setDeleteOriginal(boolean z) {
        this.deleteOriginal = z;
    }

    /**
     * The value goes into minRequiredBytes; nothing else records it.
     */
    public final void setMaxBytes(long j) {
        this.minRequiredBytes = j;
    }

    public final void setOutputFolder(String str) {
        this.outputFolder = str;
    }

    public final void setFileName(String str) {
        this.outputName = str;
    }

    public final void setTrimmed(boolean z) {
        this.trimmed = z;
    }

    /**
     * Stored as the ratio field, kept separate from the absolute bitrate set below.
     */
    public final void setBitrateFactor(double d) {
        this.ratio = d;
    }

    public final void setBitrate(int i) {
        this.outputBitrate = i;
    }

    public final void setAudioCodec(String str) {
        this.audioCodec = str;
    }

    public final void setContainerFormat(FileFormat fileFormat) {
        this.container = fileFormat;
    }

    public final void setLogPath(String str) {
        this.logPath = str;
    }

    public final void setOutputFormat(FileFormat fileFormat) {
        this.outputFormat = fileFormat;
    }

    public final void setPreset(Preset preset) {
        this.preset = preset;
    }

    /**
     * Status, error message, cancel flag and progress change while a job runs, unlike the job
     * settings set above.
     */
    public final void setStatus(ProcessStatus processStatus) {
        this.status = processStatus;
    }

    public final void setErrorMessage(String str) {
        this.errorMsg = str;
    }

    public final void setCancelable(boolean z) {
        this.isCancelable = z;
    }

    /**
     * Any int is accepted; nothing limits it to a percentage range.
     */
    public final void setProgress(int i) {
        this.progress = i;
    }

    public final void setIncludeAudio(boolean z) {
        this.includeAudio = z;
    }

    public final void setCodec(Codec codec) {
        this.targetCodec = codec;
    }

    public final void setQuality(VideoQuality videoQuality) {
        this.targetQuality = videoQuality;
    }

    public final void setRotation(int i) {
        this.rotation = i;
    }

    public final void setInputPath(String str) {
        this.inputPath = str;
    }

    public final void setFrameCount(int i) {
        this.origFrameCount = i;
    }
}
