/*
 * Formats a millisecond duration as a clock-style string, dropping partial seconds.
 */
package app.time;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class TimeFormatter {
    public static final LinkedHashMap formatCache = new LinkedHashMap();
    public static final TimeFormatter INSTANCE = new TimeFormatter();

    /**
     * Hours appear only when nonzero: 3,725,000 ms is 3725 s, giving "1:02:05", and 59,999 ms is
     * 59 s, giving "0:59". Every field except the first is zero-padded to two digits.
     */
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long hourRemainder = totalSeconds % 3600;
        long minutes = hourRemainder / 60;
        long seconds = totalSeconds % 60;
        // Locale.US keeps the digits ASCII whatever the device locale.
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
        }
        return String.format(Locale.US, "%d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}, 2));
    }
}
