/*
 * A static-only helper that joins parts in order through one StringBuilder, with no separator.
 */
package app.format;

/** Joins the parts of a toString text. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A null part is appended as the text "null"; no parts give an empty string.
            builder.append(part);
        }
        return builder.toString();
    }
}
