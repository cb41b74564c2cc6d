/*
 * Reads typed values from the cursor's current row by column name. An absent column or an SQL NULL
 * gives null, rather than 0 or an exception.
 */
package app.cursor

import android.database.Cursor

/** Reads one column of the cursor's current row; a missing column or a null value gives null. */
object CursorReader {
    fun readId(cursor: Cursor): Int? {
        val index = cursor.getColumnIndex("_id")
        // getColumnIndex returns -1 for an unknown column, and the index < 0 test catches that
        // before isNull is called.
        return if (index < 0 || cursor.isNull(index)) null else cursor.getInt(index)
    }

    fun readString(cursor: Cursor, column: String): String? {
        val index = cursor.getColumnIndex(column)
        // Strings and longs follow the same rule as the id: only a present, non-null cell gives a
        // value.
        return if (index < 0 || cursor.isNull(index)) null else cursor.getString(index)
    }

    fun readLong(cursor: Cursor, column: String): Long? {
        val index = cursor.getColumnIndex(column)
        return if (index < 0 || cursor.isNull(index)) null else cursor.getLong(index)
    }
}
