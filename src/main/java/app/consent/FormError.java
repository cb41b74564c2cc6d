/*
 * Immutable wrapper for an error message string, which may be null since the constructor does not
 * check it.
 */
package app.consent;

public final class FormError {

    public final String message;

    public FormError(String message) {
        this.message = message;
    }
}
