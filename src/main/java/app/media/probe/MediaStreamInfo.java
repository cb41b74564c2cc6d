/*
 * Serializable holder for one probed media file: codec, size, rates, rotation, duration, trim
 * marks and one stream list per kind. The stream-list accessors create an empty list when none is
 * set, so callers always get a non-null list. getFirstAudioName reads the field directly and
 * creates nothing.
 */
package app.media.probe;

import com.valronia.video_compressor.constants.AudioChannel;

import streams.StreamInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public final class MediaStreamInfo implements Serializable {
    public ArrayList audioStreams;

    public String container;

    public AudioChannel audioChannel;

    public ArrayList subtitleStreams;

    public String language;

    public ArrayList attachmentStreams;

    public String videoCodec;

    public int videoBitrate;

    public float frameRateFps;

    public String pixelFormat;

    public int audioBitrate;

    public int height;

    public int width;

    public int rotation;

    public float aspectRatio;

    public String colorRange;

    public String codecProfile;

    public String title;

    public String codecName;

    public boolean interlaced;

    public int frameRate;

    public long durationMs;

    public String format;

    public long fileSize;

    /** The input as ffmpeg read it, for its extension. */
    public String path;

    /** Trim marks in percent of the duration (frameRate holds the trim kind: 1 keep, 2 cut out); 0 to 100 is the whole file. */
    public float startPercent;
    /**
     * The default of 100, together with startPercent 0, selects the full duration until a trim is
     * set.
     */
    public float endPercent = 100f;

    public ArrayList videoStreams;
    /**
     * Starts at -1, which is below any valid list index.
     */
    public int firstVideoIndex = -1;
    public String sizeText;

    public final long getDuration() {
        return durationMs;
    }

    public final long getSize() {
        return fileSize;
    }

    public final ArrayList<StreamInfo> audioStreams() {
        return getAudioStreams();
    }

    public final ArrayList<StreamInfo> subtitleStreams() {
        return getSubtitleStreams();
    }

    /** The codec of the first audio stream, or null without audio. */
    public final String audioCodec() {
        ArrayList<StreamInfo> streams = getAudioStreams();
        // This goes through getAudioStreams, so an unset list is allocated and the method returns
        // null instead of throwing.
        return streams.isEmpty() ? null : streams.get(0).codec;
    }

    /** Returns the audio-streams list, allocating an empty one on first access. */
    public final ArrayList getAudioStreams() {
        ArrayList<Object> arrayList = this.audioStreams;
        if (arrayList == null) {
            arrayList = new ArrayList();
            this.audioStreams = arrayList;
        }
        return arrayList;
    }

     public final String getFirstAudioName() {
        // Unlike getAudioStreams, this reads the field as it is and returns null for a missing or
        // empty list, so it never allocates.
        ArrayList arrayList = this.audioStreams;
        if (arrayList != null && arrayList.size() != 0) {
            return ((StreamInfo) this.audioStreams.get(0)).name;
        }
        return null;
    }

    public final String getResolution() {
        Object[] args = new Object[2];
  args[0] = this.width;
  args[1] = this.height;
  // Locale.US keeps ASCII digits whatever the device locale is; a width of 1920 and a height of
  // 1080 give "1920x1080".
  return String.format(Locale.US, "%dx%d", args);
    }

    public final ArrayList getSubtitleStreams() {
        ArrayList<Object> arrayList = this.subtitleStreams;
        if (arrayList == null) {
            arrayList = new ArrayList();
            this.subtitleStreams = arrayList;
        }
        return arrayList;
    }

    public final boolean hasAttachments() {
        ArrayList<Object> arrayList = this.attachmentStreams;
        if (arrayList == null) {
            arrayList = new ArrayList();
            this.attachmentStreams = arrayList;
        }
        // True only when at least one attachment stream exists and rotation is not -1; as in the
        // other accessors, the list is allocated on first call.
        return !arrayList.isEmpty() && this.rotation != -1;
    }
}
