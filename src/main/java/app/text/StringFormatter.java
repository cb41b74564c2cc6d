/*
 * Joins two or three strings by plain concatenation; a null argument appears in the result as the
 * text null.
 */
package app.text;

/** String joins the app uses in many places. */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String format(String first, String second, String third) {
        return first + second + third;
    }
}
