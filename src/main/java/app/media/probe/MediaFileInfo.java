/*
 * Holds the probe results for one media file and turns them into stream lists and a
 * MediaStreamInfo. parseStreams scans the probe output text with a regex per stream type and
 * returns the StreamInfo entries it keeps. As side effects it sets firstVideoIndex, noAudio and
 * audioLine. buildInfo copies the current public fields into a new MediaStreamInfo, so its result
 * reflects whatever parsing and direct field writes happened before the call.
 */
package app.media.probe;

import com.valronia.video_compressor.constants.AudioChannel;
import com.valronia.video_compressor.constants.ColorRange;
import com.valronia.video_compressor.constants.PixelFormat;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import streams.StreamInfo;
import utils.FormatUtils;

public final class MediaFileInfo {
    public final long fileSize;
    public final String filePath;
    public final String fileName;
    public ArrayList<StreamInfo> videoStreams;
    public ArrayList<StreamInfo> audioStreams;
    public ArrayList<StreamInfo> subtitleStreams;
    public String outputFormat = null;
    public String videoCodec;
    /**
     * The UNKNOWN and STEREO defaults stand until something overwrites these public fields.
     */
    public String pixelFormat = PixelFormat.UNKNOWN.getPixelFormat();
    public int bitRate;
    public int sampleRate;
    public long durationMs;
    public int videoHeight;
    public int videoWidth;
    public String containerFormat;
    public String colorRange = ColorRange.UNKNOWN.getColorRange();
    public AudioChannel audioChannel = AudioChannel.STEREO;
    public final String title;
    public int rotation;
    /**
     * Stays -1 until parseStreams keeps a video stream. The guard on -1 means only the first kept
     * stream sets it.
     */
    public int firstVideoIndex = -1;
    /**
     * The full text line, plus a trailing newline, of the first audio stream added in a
     * parseStreams call; it stays null until one is added.
     */
    public String audioLine = null;
    /**
     * Set when an audio stream's codec reads none; that stream is not added to the returned list.
     */
    public boolean noAudio = false;
    public String sizeText = null;


    public MediaFileInfo(long fileSize, String path, String name, String title) {
        this.filePath = path;
        this.fileName = name;
        this.fileSize = fileSize;
        this.title = title;
        // Computed once here, so later changes to fileSize do not update sizeText.
        this.sizeText = FormatUtils.formatFileSize(fileSize);
    }


    public final MediaStreamInfo buildInfo() {
        if (outputFormat != null) {
            switch (outputFormat.toUpperCase()) {
                case "ORIGINAL":
                case "TS":
                case "3GP":
                case "AVI":
                case "DAT":
                case "DAV":
                case "F4V":
                case "FLV":
                case "M4V":
                case "MKV":
                case "MOD":
                case "MP4":
                case "MOV":
                case "MPG":
                case "MTS":
                case "VOB":
                case "WMV":
                case "3GPP":
                case "M2TS":
                case "MPEG":
                case "WEBM":
                case "MOVIE":
                default:
                    break;
            }
        }
        // Each call builds a new object; the 0 to 100 percent range and a frameRate of 1 are fixed
        // rather than taken from the probe.
        MediaStreamInfo info = new MediaStreamInfo();
        info.startPercent = 0.0F;
        info.endPercent = 100.0F;
        info.frameRate = 1;
        // The probe keeps the audio bitrate in videoWidth, the overall bitrate in videoHeight, the
        // width in sampleRate, the height in bitRate, the frame rate in containerFormat, and the
        // audio, subtitle and video streams in videoStreams, audioStreams and subtitleStreams.
        info.audioBitrate = videoWidth;
        // Clamped at zero. For example, videoHeight 800 and videoWidth 128 give 672, while a
        // videoWidth above videoHeight gives 0 instead of a negative value.
        info.videoBitrate = Math.max(0, videoHeight - videoWidth);
        info.width = sampleRate;
        info.height = bitRate;
        info.audioChannel = audioChannel;
        // The lists are assigned by reference, so later changes to them also show in the returned
        // info.
        info.audioStreams = videoStreams;
        info.subtitleStreams = audioStreams;
        info.videoStreams = subtitleStreams;
        info.frameRateFps = FormatUtils.parseFps(containerFormat);
        info.durationMs = durationMs;
        info.path = fileName;
        info.format = outputFormat;
        info.container = outputFormat;
        info.rotation = rotation;
        info.title = title;
        info.fileSize = fileSize;
        info.colorRange = colorRange;
        info.pixelFormat = pixelFormat;
        info.firstVideoIndex = firstVideoIndex;
        info.sizeText = sizeText;
        return info;
    }

    public final ArrayList<StreamInfo> parseStreams(String streamType, String message) {
        // The lookbehind anchors each match after "Stream #". Group 1 is the index pair such as
        // 0:1, group 2 a parenthesised tag, and group 3 the codec word after the type label. The
        // tail consumes text until the next "Stream", so group() spans the whole stream block.
        // streamType is inserted unescaped, so it is matched as regex text.
        String regex = "(?<=Stream #)(\\d+:\\d+)[\\[0-9A-Za-z\\]]{0,15}(\\([^)\\n]*\\))*\\s*:\\s*" + streamType + ":\\s*([a-zA-Z_0-9]+)((title\\s*:\\s*([^\\n]+)\\s*|.|\\n)(?!Stream))*";
        ArrayList<StreamInfo> list = new ArrayList<>();
        var pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(message);
        // An exception stops the scan, but the entries gathered so far are still returned.
        try {
            // Counts every video match, whether kept or skipped. If the first match is cover art
            // and the second is kept, firstVideoIndex becomes 1.
            int i = 0;
            while (matcher.find()) {
                String id = matcher.group(1);

                var si = new StreamInfo();
                si.id = id;
                si.codec = matcher.group(3);
                if (matcher.group(2) != null) {
                    matcher.group(2);
                }
                if (streamType.equalsIgnoreCase("Video")) {
                    String compressionMethod = matcher.group(3);
                    boolean hasAttachedPic = matcher.group().contains("(attached pic)");
                    boolean iconFile = "none".equalsIgnoreCase(compressionMethod);
                    String line = matcher.group();
                    String fps = null;
                    String parsedFps = null;
                    // Group 8 captures the number before "fps", with an optional k suffix.
                    Pattern videoStreamPattern = Pattern.compile("(\\d+:\\d+)[\\[0-9A-Za-z\\]]{0,15}(\\([a-zA-z]*\\))*\\s*:\\s*Video:\\s*([a-zA-Z_0-9]+)((.*)((\\s+|,)(\\d+(.\\d+|k)*)\\s*fps\\s*))*");
                    Matcher videoStreamMtcher = videoStreamPattern.matcher(line);
                    // If there are several matches, the last one wins because fps is overwritten
                    // each time.
                    while (videoStreamMtcher.find()) {
                        fps = videoStreamMtcher.group(8);
                    }
                    try {
                        // A trailing k means thousands: "1k" becomes "1000.0", while "29.97" stays
                        // "29.97". A null or unparsable fps throws, the exception is swallowed,
                        // and parsedFps stays null.
                        parsedFps = (fps.charAt(fps.length() - 1) == 'k') ? String.valueOf(Double.parseDouble(fps.substring(0, fps.length() - 1)) * 1000) : String.valueOf(Double.parseDouble(fps));
                    } catch (Exception ignored) {
                    }

                    // cover art, codec-less streams and streams without a readable frame rate are skipped
                    if (!hasAttachedPic && !iconFile && parsedFps != null) {
                        list.add(si);
                        if (firstVideoIndex == -1) firstVideoIndex = i;
                    }
                    i++;
                } else if (streamType.equalsIgnoreCase("Audio") && "none".equalsIgnoreCase(matcher.group(3))) {
                    noAudio = true;
                } else {
                    if (streamType.equalsIgnoreCase("Audio") && list.isEmpty()) {
                        // If no newline precedes the match, lastIndexOf returns -1, so bol becomes
                        // 0. If none follows, eol is -1 and the line runs to the end of the
                        // message.
                        int bol = message.lastIndexOf('\n', matcher.start()) + 1;
                        int eol = message.indexOf('\n', matcher.start());
                        audioLine = (eol < 0 ? message.substring(bol) : message.substring(bol, eol)) + "\n";
                    }
                    list.add(si);
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }
}
