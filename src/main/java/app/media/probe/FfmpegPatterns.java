package app.media.probe;

import app.core2.ProcessTextLambda;

import Ug.c_2;
import Ug.h_2;
import Ug.i_2;

import Vg.j_2;
import Vg.l;
import Vg.t_2;

/**
 * Regexes used to parse {@code ffmpeg} media info output.
 */
public abstract class FfmpegPatterns {
    /**
     * Matches ffmpeg "Stream #i:j ... Type: codec" lines; groups are 1 stream id, 2 type, 3 rest
     * of the line, 4 first codec token.
     */
    public static final l STREAM_PATTERN;
    public static final l BITRATE_PATTERN;

    /** Stream lines found in the output, filtered by a predicate. */
    public static i_2 streamMatches(String mediaInfo) {
        // Every stream line in the text is gathered before filtering.
        c_2 allMatches = l.b(STREAM_PATTERN, mediaInfo);
        return new i_2(allMatches, true, new ProcessTextLambda(29));
    }

    /**
     * Returns the first stream identifier (e.g. {@code "0:1"}) for streams whose first token
     * is not {@code "none"}; {@code null} when no such stream exists.
     */
    public static final String findFirstStreamId(String mediaInfo) {
        i_2 validMatches = streamMatches(mediaInfo);
        h_2 iterator = new h_2(validMatches);
        Object next;
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();

            j_2 matchResult = (j_2) next;
            // Comparison ignores case, so "None" and "NONE" are skipped as well.
            if (!t_2.k1((String) ((Vg.h_2) matchResult.a()).get(4), "none", true)) {
                break;
            }
        }
        j_2 matchResult = (j_2) next;
        if (matchResult != null) {
            // Group 1 holds the stream id, for example "0:1".
            return (String) ((Vg.h_2) matchResult.a()).get(1);
        }
        return null;
    }

    static {
        // The line may be indented by at most three spaces and must start the text or follow a
        // newline.
        String regex5 = "(?:^|(?<=\\n)) {0,3}Stream #(\\d+:\\d+)[^\\n]*:[ \\t]*(Video|Audio|Subtitle|Data|Attachment|Unknown):[ \\t]*(([A-Za-z0-9_]+)[^\\n]*)";
        STREAM_PATTERN = new l(regex5);


        // Captures the integer before "kb/s"; for "1200 kb/s" group 1 is "1200".
        String regex4 = "(\\d+)\\s*kb/s";
        BITRATE_PATTERN = new l(regex4);
    }
}
