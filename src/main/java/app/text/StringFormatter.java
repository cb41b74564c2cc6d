package app.text;

/** String joins the app uses in many places. */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
