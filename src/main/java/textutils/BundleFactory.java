/*
 * A static-only utility. join uses Java string concatenation, so a null part appears as "null".
 */
package textutils;

/** Text helpers of the legacy screens. */
public final class BundleFactory {
    private BundleFactory() {
    }

    /** The three parts one after the other, e.g. ": " + "25" + " MB". */
    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
