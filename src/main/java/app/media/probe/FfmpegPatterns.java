package app.media.probe;

import app.core2.ProcessTextLambda;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Regexes used to parse {@code ffmpeg} media info output.
 */
public abstract class FfmpegPatterns {
    /**
     * Matches ffmpeg "Stream #i:j ... Type: codec" lines; groups are 1 stream id, 2 type, 3 rest
     * of the line, 4 first codec token.
     */
    public static final Regex STREAM_PATTERN;
    public static final Regex BITRATE_PATTERN;

    /** Stream lines found in the output, filtered by a predicate. */
    public static Sequence<MatchResult> streamMatches(String mediaInfo) {
        // Every stream line in the text is gathered before filtering.
        Sequence<MatchResult> allMatches = STREAM_PATTERN.findAll(mediaInfo, 0);
        return SequencesKt.filter(allMatches, (Function1) new ProcessTextLambda(29));
    }

    /**
     * Returns the first stream identifier (e.g. {@code "0:1"}) for streams whose first token
     * is not {@code "none"}; {@code null} when no such stream exists.
     */
    public static final String findFirstStreamId(String mediaInfo) {
        Sequence<MatchResult> validMatches = streamMatches(mediaInfo);
        Iterator<MatchResult> iterator = validMatches.iterator();
        Object next;
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();

            MatchResult matchResult = (MatchResult) next;
            // Comparison ignores case, so "None" and "NONE" are skipped as well.
            if (!StringsKt.equals(matchResult.getGroupValues().get(4), "none", true)) {
                break;
            }
        }
        MatchResult matchResult = (MatchResult) next;
        if (matchResult != null) {
            // Group 1 holds the stream id, for example "0:1".
            return matchResult.getGroupValues().get(1);
        }
        return null;
    }

    static {
        // The line may be indented by at most three spaces and must start the text or follow a
        // newline.
        String regex5 = "(?:^|(?<=\\n)) {0,3}Stream #(\\d+:\\d+)[^\\n]*:[ \\t]*(Video|Audio|Subtitle|Data|Attachment|Unknown):[ \\t]*(([A-Za-z0-9_]+)[^\\n]*)";
        STREAM_PATTERN = new Regex(regex5);


        // Captures the integer before "kb/s"; for "1200 kb/s" group 1 is "1200".
        String regex4 = "(\\d+)\\s*kb/s";
        BITRATE_PATTERN = new Regex(regex4);
    }
}
