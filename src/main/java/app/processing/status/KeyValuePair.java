/*
 * Holds two strings set once at construction, with no checks and no equality logic.
 */
package app.processing.status;

public final class KeyValuePair {

    public final String first;
    public final String second;

    public KeyValuePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
