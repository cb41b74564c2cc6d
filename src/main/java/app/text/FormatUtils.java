/*
 * Converts the time and size fields of ffmpeg stats lines into milliseconds and bytes, through two
 * static helpers that share no state.
 */
package app.text;

import java.util.Locale;

/** Parses the numbers of ffmpeg's stats lines. */
public final class FormatUtils {
    private FormatUtils() {
    }

    /** "01:02:03.45" as milliseconds. */
    public static long parseDurationMs(String time) {
        String[] parts = time.trim().split(":");
        double seconds = 0;
        // Each colon-separated part scales the running total by 60, so "01:02:03.45" gives
        // (1*60+2)*60+3.45 = 3723.45 s.
        for (String part : parts) seconds = seconds * 60 + Double.parseDouble(part);
        // The cast truncates toward zero, so 3723.45 s becomes 3723450 ms.
        return (long) (seconds * 1000);
    }

    /** "512kB", "3MB" as bytes (binary units, as ffmpeg counts them). */
    public static long parseSizeBytes(String size) {
        String s = size.trim().toUpperCase(Locale.US);
        long unit = 1;
        if (s.endsWith("KB")) unit = 1024;
        else if (s.endsWith("MB")) unit = 1024 * 1024;
        else if (s.endsWith("GB")) unit = 1024L * 1024 * 1024;
        // Every non-digit is stripped before parsing, then the unit multiplies, so "512kB" gives
        // 512*1024 = 524288.
        return Long.parseLong(s.replaceAll("[^0-9]", "")) * unit;
    }
}
