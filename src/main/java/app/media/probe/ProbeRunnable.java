/*
 * Parses ffmpeg text output into the MediaFileInfo held by a ProbeHandler and hands the result to
 * the main thread. Mode 0 takes the media-info log and fills in streams, rotation, audio and video
 * figures, duration, color range and pixel format using regexes. It then either starts a ProbeTask
 * on a new thread, when no positive duration was found, or posts a ProgressPostRunnable. Any other
 * mode reads a later log only to fill in a missing duration and bitrate before posting. The
 * finished and copyTestMode flags are changed under handler.lock.
 */
package app.media.probe;

import app.media.task.ProbeTask;

import android.util.Log;

import com.valronia.video_compressor.constants.AudioChannel;
import com.valronia.video_compressor.constants.ColorRange;
import com.valronia.video_compressor.constants.PixelFormat;

import app.format.PercentFormatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.FormatUtils;

public final class ProbeRunnable implements Runnable {
    /**
     * Mode 0 handles the first media-info log; any other value handles a later log and reads
     * handler.mediaInfo, which must already have been set by a mode-0 run.
     */
    public final int mode;
    public final ProbeHandler handler;

    public final String log;

    public ProbeRunnable(ProbeHandler handler, String log, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.log = log;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ProbeHandler handler = this.handler;
        switch (mode) {
            case 0: {
                String log = this.log;
                // A new MediaFileInfo replaces handler.mediaInfo before any parsing, so buildInfo
                // and any later run read this object; its filePath is the text that every regex
                // below scans.
                MediaFileInfo mediaFileInfo = new MediaFileInfo(handler.startTimeMs, log, handler.inputPath, handler.outputPath);
                handler.mediaInfo = mediaFileInfo;
                mediaFileInfo.firstVideoIndex = -1;
                String filePath = mediaFileInfo.filePath;
                mediaFileInfo.videoStreams = mediaFileInfo.parseStreams("Audio", filePath);
                mediaFileInfo.audioStreams = mediaFileInfo.parseStreams("Subtitle", filePath);
                mediaFileInfo.subtitleStreams = mediaFileInfo.parseStreams("Video", filePath);
                try {
                    // Rotation comes from a "rotate: N" tag first and otherwise from a "rotation
                    // of N degrees" phrase. Both skip a leading minus, so "-90" is stored as 90.
                    // Any exception, such as a number too long for int, is logged and leaves 0.
                    Pattern rotateHeaderPattern = Pattern.compile("rotate\\s*:\\s*-*\\s*(\\d+)");
                    Matcher rotateHeaderMatcher = rotateHeaderPattern.matcher(filePath);
                    if (rotateHeaderMatcher.find()) {
                        int parseIntOrZero = Integer.parseInt(rotateHeaderMatcher.group(1));
                        mediaFileInfo.rotation = parseIntOrZero;
                    } else {
                        Pattern rotationOfPattern = Pattern.compile(".*rotation of -?((\\d+).*) degrees");
                        int parseIntOrZero = 0; // Default if not found
                        Matcher rotationOfMatcher = rotationOfPattern.matcher(filePath);
                        if (rotationOfMatcher.find()) {
                            parseIntOrZero = Integer.parseInt(rotationOfMatcher.group(2));
                        }
                        mediaFileInfo.rotation = parseIntOrZero;
                    }
                } catch (Exception ex ) {
                    Log.d("RotateExcept", "getRotationFromMessage: " + ex);
                    mediaFileInfo.rotation = 0;
                }

                // When noAudio is set and an audioLine exists, the audio bitrate and the channel
                // check below read that line instead of the whole text.
                String audioInfo = filePath;
                boolean noAudio = mediaFileInfo.noAudio;
                if (noAudio) {
                    String audioLine = mediaFileInfo.audioLine;
                    if (audioLine != null) {
                        audioInfo = audioLine;
                    }
                }
                // The greedy ".* " makes the match take the last number before "kb/s" on the same
                // line after "Audio:". For example, "Audio: aac, 44100 Hz, stereo, 128 kb/s"
                // stores 128 in videoWidth. No match, or a parse error, also gives 128.
                Pattern audioBitrate = Pattern.compile("Audio:(.* )(\\d+)(\\s*kb\\/s)");
                Matcher matcher = audioBitrate.matcher(audioInfo);
                try {
                    if (matcher.find()) {
                        String bitrate = matcher.group(2);
                        mediaFileInfo.videoWidth = Integer.parseInt(bitrate);
                    } else {
                        mediaFileInfo.videoWidth = 128;
                    }
                } catch (Exception ex ) {
                    mediaFileInfo.videoWidth = 128;

                }

                try {
                    String sampleRateSrc = filePath;
                    boolean noAudio2 = mediaFileInfo.noAudio;
                    if (noAudio2) {
                        String audioLine = mediaFileInfo.audioLine;
                        if (audioLine != null) {
                            sampleRateSrc = audioLine;
                        }
                    }
                    if (sampleRateSrc.contains("Audio:")) {
                        int audioIndex = sampleRateSrc.lastIndexOf("Audio:");
                        int hzIndex = sampleRateSrc.lastIndexOf("Hz");
                        if (hzIndex > audioIndex) {
                            String sampleRateBlock = sampleRateSrc.substring(audioIndex, hzIndex);
                            int lastComma = sampleRateBlock.lastIndexOf(',');
                            String sampleRateString = sampleRateBlock.substring(lastComma + 1);
                            int sampleRate = Integer.parseInt(sampleRateString.trim());
                            }
                    }
                } catch (Exception ex ) {

                }
                try {
                    String channelInfoSrc = filePath;
                    boolean noAudio3 = mediaFileInfo.noAudio;
                    if (noAudio3) {
                        String audioLine = mediaFileInfo.audioLine;
                        if (audioLine != null) {
                            channelInfoSrc = audioLine;
                        }
                    }
                    // The channel layout is read from the lowercased text between the first
                    // "Audio:" and the next newline (char 10). Checks run in order and the first
                    // hit wins. A missing newline makes substring throw, which also yields STEREO.
                    int audioIdx = channelInfoSrc.indexOf("Audio:");
                    int lineAfterAudioIdx = channelInfoSrc.indexOf(10, audioIdx);
                    String channelInfoLine = channelInfoSrc.substring(audioIdx + 6, lineAfterAudioIdx).toLowerCase();

                    if (channelInfoLine.contains("mono")) {
                        mediaFileInfo.audioChannel = AudioChannel.MONO;
                    } else if (channelInfoLine.contains("5.1") || channelInfoLine.contains("6 channels")) {
                        mediaFileInfo.audioChannel = AudioChannel.SURROUND_5_1;
                    } else if (channelInfoLine.contains("7.1") || channelInfoLine.contains("8 channels")) {
                        mediaFileInfo.audioChannel = AudioChannel.SURROUND_7_1;
                    } else if (channelInfoLine.contains("2.1") || channelInfoLine.contains("3 channels")) {
                        mediaFileInfo.audioChannel = AudioChannel.TWO_ONE;
                    } 
                    else {
                        mediaFileInfo.audioChannel = AudioChannel.STEREO;
                    }
                } catch (Exception ex ) {
                    // In case of any error during parsing, set to a safe default
                    mediaFileInfo.audioChannel = AudioChannel.STEREO;
                }

                try {
                    // The container-level "bitrate: N kb/s" goes to videoHeight. Without a match
                    // the field keeps its value, while a parse failure sets 600; the default
                    // branch refills it when it is not positive.
                    Pattern videoBitrate = Pattern.compile("bitrate: (\\d+)\\s+kb\\/s");
                    Matcher matcher2 = videoBitrate.matcher(filePath);
                    if (matcher2.find()) {
                        mediaFileInfo.videoHeight = Integer.parseInt(matcher2.group(1));
                    }
                } catch (Exception ex ) {
                    mediaFileInfo.videoHeight = 600;
                }

                // Group 8 is the number before "fps" on a Video stream line. Each find overwrites
                // containerFormat, so the last video stream wins, and a line without an fps figure
                // stores null. For example, "..., 1920x1080, 29.97 fps" stores "29.97".
                Pattern containerRegex = Pattern.compile("(?<=Stream #)(\\d+:\\d+)[\\[0-9A-Za-z\\]]{0,15}(\\([a-zA-z]*\\))*\\s*:\\s*Video:\\s*([a-zA-Z_0-9]+)((.*)((\\s+|,)(\\d+(.\\d+)*)\\s*fps\\s*))*");
               Matcher containerMatcher = containerRegex.matcher(filePath);
                while (containerMatcher.find()) {
                    String containerSign = containerMatcher.group(8);
                    mediaFileInfo.containerFormat = containerSign;
                }

                // Group 5 is the WxH size after a comma on the first Video line, and it is stored
                // as videoCodec. It is then split on "x" into sampleRate and bitRate, swapped
                // unless rotation is 0 or 180. For example, "1920x1080" at rotation 90 gives 1080
                // and 1920. A parse failure sets 640 and 480.
                Pattern videoCodecRegex = Pattern.compile("(?<=Stream #)(\\d+:\\d+)[\\[0-9A-Za-z\\]]{0,15}(\\([a-zA-z]*\\))*\\s*:\\s*Video:\\s*([a-zA-Z_0-9]+)(.*,|.*, |.*,)(\\d+x\\d+)");
                Matcher videoCodecMatcher = videoCodecRegex.matcher(filePath);
                try {
                    if (videoCodecMatcher.find()) {
                        String videoCodec = videoCodecMatcher.group(5);
                        mediaFileInfo.videoCodec = videoCodec;

                        String[] wh = videoCodec.split("x");
                        String sSize = wh[
                                (mediaFileInfo.rotation == 0
                                        || mediaFileInfo.rotation == 180) ? 0 : 1];
                        mediaFileInfo.sampleRate = Integer.parseInt(sSize);

                        String kSize = wh[
                                (mediaFileInfo.rotation == 0
                                        || mediaFileInfo.rotation == 180) ? 1 : 0];
                        mediaFileInfo.bitRate = Integer.parseInt(kSize);
                    }

                } catch (Exception ex) {
                    mediaFileInfo.sampleRate = 640;
                    mediaFileInfo.bitRate = 480;
                }

                String fileName = mediaFileInfo.fileName;
                // The text after the last dot becomes outputFormat, so "clip.final.mkv" gives
                // "mkv"; a name without a dot leaves it unset.
                if (fileName.contains(".")) {
                    int extensionSign = fileName.lastIndexOf(".");
                    String extension = fileName.substring(extensionSign+1);
                    mediaFileInfo.outputFormat = extension;
                }

                try {
                    // For example, "Duration: 00:01:02.50" captures "00:01:02.50", and the dot
                    // becomes a colon, giving the parts 00, 01, 02 and 50. A one-digit fraction
                    // counts tenths (x100), two digits count hundredths (x10) and a longer one is
                    // taken as milliseconds, so toMillis receives 500, 2000, 60000 and 0. Without
                    // a dot, ":00" is appended so that a fourth part exists. No match, or any
                    // failure, stores -1.
                    Pattern durRegex2 = Pattern.compile("(?<=Duration:).* (\\d+:\\d+:\\d+.\\d*)");
                    Matcher durMatcher2 = durRegex2.matcher(filePath);

                    if (durMatcher2.find()) {
                        String durationStr2 = durMatcher2.group(1);
                        if (!durationStr2.contains(".")) {
                            durationStr2 += ":00";
                        } else {
                            durationStr2 = durationStr2.replace('.', ':');
                        }
                        String[] timeParts2 = durationStr2.split(":");

                        long milliseconds = 0;
                        if (timeParts2[3].length() == 1) {
                            milliseconds = Integer.parseInt(timeParts2[3]) * 100L;
                        } else if (timeParts2[3].length() == 2) {
                            milliseconds = Integer.parseInt(timeParts2[3]) * 10L;
                        } else {
                            milliseconds = 1L * Integer.parseInt(timeParts2[3]);
                        }
                        mediaFileInfo.durationMs = PercentFormatter.toMillis(
                                (int) milliseconds,
                                Integer.parseInt(timeParts2[2]) * 1000,
                                Integer.parseInt(timeParts2[1]) * 60 * 1000,
                                Integer.parseInt(timeParts2[0]) * 60 * 60 * 1000
                        );

                    } else {
                        mediaFileInfo.durationMs = -1L;
                    }
                } catch (Exception ex) {
                    mediaFileInfo.durationMs = -1L;
                }

                // Group 4 is the text inside the parentheses that directly follow the first token
                // after a comma on a Video line, up to the first comma. For example, "yuv420p(tv,
                // bt709)" gives "tv"; with no match, ColorRange.UNKNOWN's string is stored.
                String bitDepthRegex = "(?<=Stream #)(\\d+:\\d+)[\\[\\]0-9A-Za-z]{0,15}(\\([a-zA-Z]*\\))*\\s*:\\s*Video: .*?, ([a-zA-Z0-9]+)+\\(([^,]+)";
                Matcher bitDepthMatcher = Pattern.compile(bitDepthRegex).matcher(filePath);
                try {
                    String colorRange = bitDepthMatcher.find() ? bitDepthMatcher.group(4): ColorRange.UNKNOWN.getColorRange();
                    mediaFileInfo.colorRange = colorRange;
                } catch (Exception ex) {
                    mediaFileInfo.colorRange = ColorRange.UNKNOWN.getColorRange();
                }

                // This uses the same prefix but stops at that first token, so "Video: h264 (High),
                // yuv420p(tv)" gives "yuv420p"; otherwise PixelFormat.UNKNOWN's string is stored.
                String bitRate = "(?<=Stream #)(\\d+:\\d+)[\\[\\]0-9A-Za-z]{0,15}(\\([a-zA-Z]*\\))*\\s*:\\s*Video: .*?, ([a-zA-Z0-9]+)";
                Matcher m = Pattern.compile(bitRate).matcher(filePath);
                try {
                    String pixelFormat = m.find() ? m.group(3) : PixelFormat.UNKNOWN.getPixelFormat();
                    mediaFileInfo.pixelFormat = pixelFormat;
                } catch (Exception ex) {
                    mediaFileInfo.pixelFormat = PixelFormat.UNKNOWN.getPixelFormat();
                }

                // A duration of 0 or less, including the -1 fallback, starts ProbeTask mode 21 on
                // a new thread. Because copyTestMode is set first, a later mode-0 run with such a
                // duration posts the result instead of starting another task.
                synchronized(handler.lock) {
                    handler.finished = false; // Reset the finished flag

                    MediaFileInfo info = handler.mediaInfo;
                    if (info.durationMs <= 0 && !handler.copyTestMode) {
                        handler.copyTestMode = true;
                        Runnable r = new ProbeTask(handler, 21);
                        Thread t = new Thread(r);
                        t.start();
                    } else {
                        MediaStreamInfo outputInfo = handler.mediaInfo.buildInfo();
                        Runnable postSuccess = new ProgressPostRunnable(handler, outputInfo, 0);
                        handler.mainHandler.post(postSuccess);
                    }
                }

                break;
            }

            default: {
                String text = this.log;
                synchronized (handler.lock) {
                    handler.finished = false;
                }
                MediaFileInfo info = handler.mediaInfo;

                // Only a duration left at 0 or below is replaced: the last "time=" value is parsed
                // with FormatUtils.parseDurationMs, and a failure stores 0.
                if (info.durationMs <= 0) {
                    try {
                        Pattern dp = Pattern.compile("(?<=time=).*(\\d+:\\d+:\\d+.\\d*)");
                        Matcher md = dp.matcher(text);
                        String ts = "";
                        while (md.find()) {
                            String g1 = md.group(1);
                            if (g1 != null) {
                                ts = g1;
                            }
                        }
                        long totalMs2= FormatUtils.parseDurationMs(ts);
                        info.durationMs = totalMs2;
                    } catch (Exception ex0) {
                        ex0.printStackTrace();
                        info.durationMs = 0;
                    }
                }

                // videoHeight receives a bitrate here, starting from 600. The last "bitrate="
                // number is used if present; otherwise, with a positive duration, the size from
                // the last "video:" entry feeds the estimate below. An exception keeps the value
                // reached so far, so with no bitrate and no duration, parseInt of the empty s2
                // throws and 600 remains.
                if (handler.mediaInfo.videoHeight <= 0) {
                    int bitrate = 600;
                    try {
                        Pattern bp = Pattern.compile("(?<=bitrate=)\\s*(\\d+)");
                        Matcher mb = bp.matcher(text);
                        String s2 = "";
                        while (mb.find()) {
                            if (mb.group(1) != null) {
                                s2 = mb.group(1);
                            }
                        }
                        // With no bitrate text, it is estimated from size and duration; 8 *
                        // bytes / ms, so 1 MiB over 10,000 ms gives 838.
                        if (s2.isEmpty() && info.durationMs > 0) {
                            long size = 0L;
                            // A size parse failure leaves size at 0, which makes the truncated
                            // estimate 0.
                            try {
                                Pattern sp = Pattern.compile("(?<=video:)(\\d+[kmgKMG]B)");
                                Matcher ms = sp.matcher(text);
                                String s3 = "";
                                while (ms.find()) {
                                    if (ms.group(1) != null) {
                                        s3 = ms.group(1);
                                    }
                                }
                                size = s3.isEmpty() ? 0L : FormatUtils.parseSizeBytes(s3);
                            } catch (Exception ignore) {}
                            bitrate = (int) (8 * size / info.durationMs);
                        } else {
                            bitrate = Integer.parseInt(s2);
                        }
                    } catch (Exception ignore) {}
                    info.videoHeight = bitrate;
                }
                MediaStreamInfo outputInfo = handler.mediaInfo.buildInfo();

                // The info is built even without a listener, but it is only posted, in mode 1,
                // when a listener is set.
                if (handler.listener != null ) {

                    Runnable postSuccess = new ProgressPostRunnable(handler, outputInfo, 1);
                    handler.mainHandler.post(postSuccess);
                    }

                break;
            }
        }
    }
}
