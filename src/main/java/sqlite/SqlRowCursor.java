/*
 * Cursor contract: bind parameters by index, step through rows, read text or long columns, reset,
 * and close.
 */
package sqlite;

public interface SqlRowCursor extends AutoCloseable {
    String getColumnName(int i);
    int getColumnCount();
    boolean step();
    boolean isNull(int i);
    String getText(int i);
    long getLong(int i);
    void bindLong(int i, long value);
    void bindText(int i, String value);
    void bindNull(int i);
    void reset();
}
