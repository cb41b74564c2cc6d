/*
 * Closeable statement handle whose prepare turns SQL text into an SqlRowCursor.
 */
package sqlite;

public interface SqlStatement extends AutoCloseable {
    SqlRowCursor prepare(String sql);
}
