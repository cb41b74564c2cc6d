/*
 * A static-only helper; the private constructor keeps it from being instantiated.
 */
package app.format;

/** Time arithmetic of the probe. */
public final class PercentFormatter {
    private PercentFormatter() {
    }

    /** The parts of a time, each already in milliseconds, added up. */
    public static long toMillis(int millis, int seconds, int minutes, int hours) {
        // The first operand is widened to long before adding, so two parts of 2000000000 each sum
        // to 4000000000 instead of wrapping negative.
        return (long) millis + seconds + minutes + hours;
    }
}
