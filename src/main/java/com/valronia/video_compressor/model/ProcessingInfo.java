/*
 * Holds one compression job's input, output, settings, pass state and result in public fields;
 * many accessors are aliases of one another. The first setInputPath and setFileSize calls also
 * fill originalPath and originalSize, so later passes can change the input while titles,
 * thumbnails and savings still refer to the source. Two status types live side by side:
 * processStatus (PROCESS_STATUS) tracks the pass and status (ProcessStatus) tracks the outcome,
 * and the overloads pick the field by argument type. Batch rows work out their sizes and
 * percentages from these fields and from the output file on disk.
 */
package com.valronia.video_compressor.model;

import com.valronia.video_compressor.constants.Codec;
import com.valronia.video_compressor.constants.CompressionProfile;
import com.valronia.video_compressor.constants.FileFormat;
import com.valronia.video_compressor.constants.Preset;
import com.valronia.video_compressor.constants.TwoPass;
import com.valronia.video_compressor.processorFactory.ProcessStatus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Everything one compression job needs: input, output, the chosen settings, the pass it is in and
 * its outcome. Saved as JSON while the job runs, so the processing screen can be restored.
 * The accessors come in the forms the callers use (x(), getX(), isX()).
 */
public class ProcessingInfo implements Serializable {

    /**
     * getProcessDuration counts only the marked span for TRIM, and everything outside that span
     * for CUT.
     */
    public enum PROCESS_MODE {
        /** Keep the part between the start and end marks. */
        TRIM,
        /** Cut the part between the marks out: encode the part before, the part after, join them. */
        CUT
    }

    /**
     * fallbackPath names a second temporary file only during SECOND_PROCESS.
     */
    public enum PROCESS_STATUS {
        NOT_RUNNING,
        FIRST_PROCESS,
        SECOND_PROCESS,
        MERGE_PROCESS,
        COPYING,
        SUCCESS
    }

    // --- input / output ---
    public String inputPath;
    /**
     * setInputUri stores the URI here and also passes it to setInputPath, so the URI string
     * becomes the input path as well.
     */
    public String inputUri;
    /**
     * Set by the first setInputPath call and kept after that, so it still names the source after a
     * later pass points inputPath at a temporary file.
     */
    public String originalPath;
    /**
     * When this is null, displayName() takes the name from the path; when outputExtension is null,
     * extension() uses outputFormat's suffix.
     */
    public String displayName;
    public String outputPath;
    public String outputUri;
    public String outputExtension;
    /**
     * Set through dispatchEvent; fallbackPath builds the second part's name from it.
     */
    public String cutTempPath;
    public String concatListPath;
    public FileFormat inputFormat = FileFormat.UNKNOWN;
    public FileFormat outputFormat = FileFormat.MP4;
    public boolean formatChanged;
    public boolean premiumFeature;
    public boolean needsFormatFlag;
    public boolean isSafDisabled;
    /**
     * The first setFileSize call also copies the size into originalSize while originalSize is
     * still 0.
     */
    public long fileSize;
    public long originalSize;

    // --- source media ---
    public long duration;
    public String streamInfoText;
    public String colorRange;
    public String pixelFormat;
    /**
     * Text written by setFrameRate(float); null when that rate was not positive.
     */
    public String originalFrameRate;
    public float aspectRatio;
    public String codecName;
    public String sourceVideoCodec;
    public String container;
    public String audioCodec;
    public String audioName;
    public Object audioChannel;
    public int rotation;
    public int sourceWidth;
    public int sourceHeight;
    public String language;

    // --- settings ---
    public CompressionProfile compressionProfile = CompressionProfile.MEDIUM_FILE;
    public TwoPass twoPass;
    public Preset preset = Preset.NORMAL;
    public Codec videoCodec = Codec.X264;
    /**
     * needsScale() is true whenever both width and height are above 0, so a 0 in either makes it
     * false.
     */
    public int width;
    public int height;
    public boolean customCompression;
    public int videoBitrate;
    /** The constant rate factor of a custom-quality job; null for the profile's own. */
    public Integer customCrf;
    /**
     * The last kbps passed to setBitrate, which also copies it as text into audioBitrate and may
     * overwrite videoBitrate.
     */
    public int bitrate;
    /** Total kbps a fit-to-size job may use; 0 for other jobs. */
    public int sizeBudgetKbps;
    public double frameRate;
    public String audioBitrate;
    public boolean audioDisabled;
    public boolean keepOriginalAudio;
    public boolean subtitlesDisabled;
    /**
     * Each list starts out empty rather than null; the setters replace it with the caller's own
     * list object.
     */
    public ArrayList<StreamSelection> audioTracks = new ArrayList<>();
    public ArrayList<StreamSelection> subtitleTracks = new ArrayList<>();
    public ArrayList<StreamSelection> extraStreams = new ArrayList<>();
    public String extraArgs;
    /**
     * Positions of the trim or cut marks as percents of the duration; 0 and 100 cover the whole
     * file.
     */
    public float startValue = 0f;
    public float endValue = 100f;
    public PROCESS_MODE processMode = PROCESS_MODE.TRIM;
    public PROCESS_STATUS processStatus = PROCESS_STATUS.NOT_RUNNING;

    // --- engine state ---
    public boolean hardwareDecode;
    public boolean decoderFallback;
    public boolean useMediaCodecAv1;
    public boolean copyMode;
    public boolean nonSeekable;
    public boolean needsParser;
    public boolean boosted;
    public int retryCount;
    public int attemptCount;
    public int maxAttempts = 4;
    /**
     * transient, so Java serialization skips it and a restored job reads false here.
     */
    public transient boolean needsRetry;

    // --- outcome ---
    public ProcessStatus status = ProcessStatus.IN_QUEUE;
    public String statusMessage;
    public String errorDetail;

    // --- IVA jobs ---
    public String jobToken;
    public String jobId;
    public boolean isIvaJob;
    /** The chat's id of the file this job compresses, and the error code the job failed with. */
    public String taskId;
    public String correlationId;
    /** The id of the job's history record; null while it has none. */
    public String recordId;
    public boolean historyEnabled = true;
    /** The output channel layout an IVA job asks for, and whether it asks for normalized audio. */
    public ArrayList<StreamSelection> audioChannelOptions = new ArrayList<>();
    public boolean normalizeAudio;

    public ProcessingInfo() {
    }

    /** Marks the job as the IVA chat's: its attempt, chat session, job and file ids. */
    public void setIvaContext(int attempts, String sessionId, String jobId, String fileId) {
        // Maps sessionId to jobToken and fileId to taskId, and sets isIvaJob, which nothing in
        // this class clears again.
        this.attemptCount = attempts;
        this.jobToken = sessionId;
        this.jobId = jobId;
        this.taskId = fileId;
        this.isIvaJob = true;
    }

    // input / output
    public String getInputPath() { return inputPath; }
    public String inputPath() { return inputPath; }
    /**
     * Example: setInputPath("/in/a.mp4") followed by setInputPath("/cache/part.mp4") leaves
     * originalPath at "/in/a.mp4", while fileName() returns the temporary path.
     */
    public void setInputPath(String path) { inputPath = path; if (originalPath == null) originalPath = path; }
    public String getInputUri() { return inputUri; }
    public void setInputUri(String uri) { inputUri = uri; setInputPath(uri); }
    public String getOriginalPath() { return originalPath; }
    /** The input ffmpeg reads in the current pass. */
    public String fileName() { return inputPath; }
    /**
     * Unlike fileName(), which returns the current input path, this returns the display name.
     */
    public String getFileName() { return displayName(); }
    public String getFilePath() { return originalPath; }
    public String sourcePath() { return originalPath != null ? originalPath : inputPath; }
    public String displayName() {
        if (displayName != null) return displayName;
        // Without a display name, keeps the text after the last slash, so "/sdcard/Movies/a.mp4"
        // gives "a.mp4". With no slash, lastIndexOf gives -1 and the whole path comes back.
        String path = originalPath != null ? originalPath : inputPath;
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
    public void setDisplayName(String name) { displayName = name; }
    public String getOutputPath() { return outputPath; }
    public String outputPath() { return outputPath; }
    public String finalPath() { return outputPath; }
    public void setOutputPath(String path) { outputPath = path; }
    public String getOutputName() { return outputPath == null ? null : new File(outputPath).getName(); }
    public String getOutputUri() { return outputUri != null ? outputUri : outputPath; }
    public void setOutputUri(String uri) { outputUri = uri; }
    /**
     * Example: with no extension set and outputFormat MKV, this returns "mkv".
     */
    public String extension() { return outputExtension != null ? outputExtension : outputFormat.getExtension(); }
    public void setOutputExtension(String extension) { outputExtension = extension; }
    /** The temporary file of the current cut pass. */
    public void dispatchEvent(String tempPath) { cutTempPath = tempPath; }
    public String getCutTempPath() { return cutTempPath; }
    public String primaryPath() { return outputPath; }
    /** The output of the current cut pass: the first part, or beside it the second part. */
    public String fallbackPath() {
        // Only the second pass gets its own name. In every other state, or with no temporary path,
        // cutTempPath comes back as it is, which may be null.
        if (processStatus != PROCESS_STATUS.SECOND_PROCESS || cutTempPath == null) return cutTempPath;
        int dot = cutTempPath.lastIndexOf('.');
        // Inserts "_2" before the last dot, so "/cache/cut.mp4" becomes "/cache/cut_2.mp4". With
        // no dot the suffix is appended, so "/cache/cut" becomes "/cache/cut_2".
        return dot < 0 ? cutTempPath + "_2" : cutTempPath.substring(0, dot) + "_2" + cutTempPath.substring(dot);
    }
    public String concatPath() { return concatListPath; }
    public void setConcatListPath(String path) { concatListPath = path; }
    public FileFormat getInputFormat() { return inputFormat; }
    public void setInputFormat(FileFormat format) { inputFormat = format; }
    public FileFormat getOutputFormat() { return outputFormat; }
    public FileFormat outputFormat() { return outputFormat; }
    public FileFormat getFileFormat() { return inputFormat; }
    public void setOutputFormat(FileFormat format) { outputFormat = format; }
    public boolean isFormatChange() { return formatChanged; }
    /** The job uses a premium feature a free user unlocked (no screen of this tree marks one yet). */
    public boolean isPremiumFeature() { return premiumFeature; }
    public void setFormatChanged(boolean changed) { formatChanged = changed; }
    /**
     * True when the flag is set, which markNonSeekable does, or when the output format changed.
     */
    public boolean needsFormatFlag() { return needsFormatFlag || formatChanged; }
    public boolean isSafDisabled() { return isSafDisabled; }
    public long getFileSize() { return fileSize; }
    /**
     * originalSize takes the first size that arrives while it is still 0, and later calls change
     * fileSize only. A call with 0 leaves originalSize at 0, so a later nonzero size can still
     * fill it.
     */
    public void setFileSize(long size) { fileSize = size; if (originalSize == 0) originalSize = size; }
    public long getOriginalSize() { return originalSize; }

    // source media
    public long getDuration() { return duration; }
    public long durationMs() { return duration; }
    public void setDuration(long ms) { duration = ms; }
    /** The length of media the current job encodes, for progress. */
    public long getProcessDuration() {
        // A duration of 0 or less comes back unchanged.
        if (duration <= 0) return duration;
        // Example: a duration of 60000 with marks at 10 and 40 gives 60000 × 30 / 100 = 18000 for
        // TRIM. CUT keeps the rest, 60000 − 18000 = 42000. The product is worked out in float
        // before the cast.
        long span = (long) (duration * (endValue - startValue) / 100f);
        if (processMode == PROCESS_MODE.CUT) span = duration - span;
        // A span of 0 or less, as when a TRIM's end mark is not past its start, falls back to the
        // whole duration.
        return span > 0 ? span : duration;
    }
    public String streamInfoText() { return streamInfoText; }
    public void setStreamInfoText(String text) { streamInfoText = text; }
    public String colorRange() { return colorRange; }
    public void setColorRange(String range) { colorRange = range; }
    public String pixelFormat() { return pixelFormat; }
    public void setPixelFormat(String format) { pixelFormat = format; }
    public String originalFrameRate() { return originalFrameRate; }
    public void setAspectRatio(float ratio) { aspectRatio = ratio; }
    public void setCodecName(String name) { codecName = name; }
    public void setContainer(String name) { container = name; }
    public String audioCodec() { return audioCodec; }
    public String getAudioCodec() { return audioCodec; }
    /** The source's size as "WxH", or null when unknown. */
    public String getResolution() { return sourceWidth > 0 && sourceHeight > 0 ? sourceWidth + "x" + sourceHeight : null; }
    public void setAudioCodec(String codec) { audioCodec = codec; }
    public void setAudioName(String name) { audioName = name; }
    public void setAudioChannel(Object channel) { audioChannel = channel; }
    public void setRotation(int degrees) { rotation = degrees; }
    public void setLanguage(String value) { language = value; }

    // settings
    public CompressionProfile profile() { return compressionProfile; }
    public CompressionProfile getCompressionProfile() { return compressionProfile; }
    public void setCompressionProfile(CompressionProfile profile) { compressionProfile = profile; }
    public TwoPass twoPass() { return twoPass; }
    public void setTwoPass(TwoPass pass) { twoPass = pass; }
    public Preset getPreset() { return preset; }
    public void setPreset(Preset value) { preset = value; }
    public Codec getVideoCodec() { return videoCodec; }
    public void setVideoCodec(Codec codec) { videoCodec = codec; }
    /**
     * This String overload records the source's codec name in sourceVideoCodec and leaves
     * videoCodec, the encoder choice, untouched.
     */
    public void setVideoCodec(String sourceCodec) { sourceVideoCodec = sourceCodec; }
    public int width() { return width; }
    public void setWidth(int value) { width = value; }
    public int height() { return height; }
    public void setHeight(int value) { height = value; }
    /** A size is asked for and differs from the source. */
    public boolean needsScale() { return width > 0 && height > 0; }
    public void setCustomCompression(boolean value) { customCompression = value; }
    public int videoBitrate() { return videoBitrate; }
    public void setVideoBitrate(int kbps) { videoBitrate = kbps; }
    /** The audio bitrate of a fit-to-size job; the video gets the rest of the size budget. */
    public void setBitrate(int kbps) {
        bitrate = kbps;
        audioBitrate = String.valueOf(kbps);
        // The video gets the budget minus the audio, but never less than 50. Example: a budget of
        // 1000 with 128 of audio gives 872, and a budget of 100 with 128 of audio gives max(50,
        // −28) = 50. With no budget (0), videoBitrate keeps its value.
        if (sizeBudgetKbps > 0) videoBitrate = Math.max(50, sizeBudgetKbps - kbps);
    }
    public double frameRate() { return frameRate; }
    public void setFrameRate(double fps) { frameRate = fps; }
    /**
     * The float overload stores the source rate as text, so 30.0f becomes "30.0", and 0 or less
     * stores null. The double overload above sets the target frameRate instead, so the argument's
     * type decides which field changes.
     */
    public void setFrameRate(float fps) { originalFrameRate = fps > 0 ? String.valueOf(fps) : null; }
    public String audioBitrate() { return audioBitrate; }
    public void setAudioBitrate(String kbps) { audioBitrate = kbps; }
    public void setAudioDisabled(boolean value) { audioDisabled = value; }
    public void setKeepOriginalAudio(boolean value) { keepOriginalAudio = value; }
    public boolean audioCopyEnabled() { return keepOriginalAudio; }
    public boolean useQualityScale() { return false; }
    public void setSubtitlesDisabled(boolean value) { subtitlesDisabled = value; }
    /**
     * Returns the audio list itself, not a copy, so changes to it change the job.
     */
    public ArrayList<StreamSelection> streams() { return audioTracks; }
    public void setAudioTracks(ArrayList<StreamSelection> tracks) { audioTracks = tracks; }
    public ArrayList<StreamSelection> otherStreams() {
        // Builds a fresh list on every call, subtitles first and then extra streams. Adding to it
        // does not reach the job, but the StreamSelection objects are shared, so changing selected
        // does.
        ArrayList<StreamSelection> all = new ArrayList<>(subtitleTracks);
        all.addAll(extraStreams);
        return all;
    }
    public void setSubtitleTracks(ArrayList<StreamSelection> tracks) { subtitleTracks = tracks; }
    public void setExtraStreams(ArrayList<StreamSelection> streams) { extraStreams = streams; }
    public String extraArgs() { return extraArgs; }
    public void setExtraArgs(String args) { extraArgs = args; }
    /**
     * The field is a primitive, so the boxed result is never null.
     */
    public Float startValue() { return startValue; }
    public void setStartValue(float percent) { startValue = percent; }
    public Float endValue() { return endValue; }
    public void setEndValue(float percent) { endValue = percent; }
    public PROCESS_MODE mode() { return processMode; }
    public PROCESS_MODE processMode() { return processMode; }
    public PROCESS_MODE getProcessMode() { return processMode; }
    public void setProcessMode(PROCESS_MODE mode) { processMode = mode; }
    /**
     * Returns the pass (PROCESS_STATUS), while getStatus() returns the outcome (ProcessStatus);
     * the similar names read different fields.
     */
    public PROCESS_STATUS status() { return processStatus; }
    public PROCESS_STATUS processStatus() { return processStatus; }
    public PROCESS_STATUS getProcessStatus() { return processStatus; }
    /**
     * Overloaded with setProcessStatus(ProcessStatus) below, which writes status instead; the
     * argument type chooses the field.
     */
    public void setProcessStatus(PROCESS_STATUS value) { processStatus = value; }

    // engine state
    public boolean hasDecoderFallback() { return decoderFallback; }
    public void setHardwareDecode(boolean value) { hardwareDecode = value; }
    /**
     * Clears both AV1 MediaCodec use and the decoder fallback flag; hardwareDecode keeps its
     * value.
     */
    public void disableHardware() { useMediaCodecAv1 = false; decoderFallback = false; }
    public boolean useMediaCodecAv1() { return useMediaCodecAv1; }
    public boolean isCopyMode() { return copyMode; }
    public void resetFilters() { extraArgs = null; }
    /**
     * Also sets needsFormatFlag, so needsFormatFlag() returns true from then on.
     */
    public void markNonSeekable() { nonSeekable = true; needsFormatFlag = true; }
    public void markNeedsParser() { needsParser = true; }
    public boolean isBoosted() { return boosted; }
    public int retryCount() { return retryCount; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int count) { retryCount = count; }
    public int attemptCount() { return attemptCount; }
    public void setAttemptCount(int count) { attemptCount = count; }
    public int maxAttempts() { return maxAttempts; }
    public int getMaxRetries() { return maxAttempts; }

    // outcome
    public ProcessStatus lastStatus() { return status; }
    public ProcessStatus getStatus() { return status; }
    /**
     * setLastStatus, setStatus, setProcessStatus(ProcessStatus) and updateStatus all write the
     * same status field.
     */
    public void setLastStatus(ProcessStatus value) { status = value; }
    public void setStatus(ProcessStatus value) { status = value; }
    public void setProcessStatus(ProcessStatus value) { status = value; }
    public void updateStatus(ProcessStatus value) { status = value; }
    public void setStatusMessage(String message) { statusMessage = message; }
    /**
     * Reads statusMessage; errorDetail is kept apart and read through getErrorDetail.
     */
    public String getErrorMessage() { return statusMessage; }
    public void setErrorDetail(String detail) { errorDetail = detail; }
    public String getErrorDetail() { return errorDetail; }
    public String getRecordId() { return recordId; }
    public boolean isHistoryEnabled() { return historyEnabled; }
    public void setAudioChannelOptions(ArrayList<StreamSelection> options) { audioChannelOptions = options; }
    public void setNormalizeAudio(boolean value) { normalizeAudio = value; }

    // --- batch rows ---
    /** Deleting the original of a finished job: 0 not asked, 1 done, 2 under way. */
    public int freeStorageStatus;

    public String getTitle() { return displayName(); }
    /**
     * null while the duration is unknown (0 or less); otherwise FormatUtils formats the
     * milliseconds.
     */
    public String getDurationText() { return duration > 0 ? utils.FormatUtils.formatDuration(duration) : null; }
    public String getThumbnailPath() { return originalPath != null ? originalPath : inputPath; }
    /**
     * Prefers originalSize and falls back to fileSize when originalSize is 0.
     */
    public long getInputFileSize() { return originalSize > 0 ? originalSize : fileSize; }
    public long getInputSize() { return getInputFileSize(); }
    public String getInputSizeText() { return getInputFileSize() > 0 ? utils.FormatUtils.formatSize(getInputFileSize()) : null; }
    /**
     * Reads the file on disk on every call; File.length() gives 0 for a missing file, so this is 0
     * until the output exists.
     */
    public long getOutputFileSize() { return outputPath == null ? 0 : new File(outputPath).length(); }
    public String getOutputSizeText() { return getOutputFileSize() > 0 ? utils.FormatUtils.formatSize(getOutputFileSize()) : null; }
    /** How much smaller the output is than the input, in whole percent; 0 when unknown or not smaller. */
    public int getCompressionPercentage() {
        long in = getInputFileSize();
        long out = getOutputFileSize();
        // Example: an input of 1000 and an output of 333 give 100 − 33.3 = 66.7, rounded to 67. An
        // output that is not smaller, or a size of 0, gives 0.
        return in > 0 && out > 0 && out < in ? (int) Math.round(100.0 - out * 100.0 / in) : 0;
    }
    public int getFreeStorageStatus() { return freeStorageStatus; }
    public void setFreeStorageStatus(int value) { freeStorageStatus = value; }
}
