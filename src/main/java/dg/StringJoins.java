package dg;

/** String joins of the engine's log lines. */
public final class StringJoins {
    private StringJoins() {
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    public static String concat(int value, String suffix) {
        return value + suffix;
    }
}
