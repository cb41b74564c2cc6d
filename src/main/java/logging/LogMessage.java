/*
 * Mutable pair of a log message text and the throwable that caused it.
 */
package logging;

public final class LogMessage {
    public String message;
    public Throwable cause;
}
