/*
 * Single-method contract for supplying a compiled SQL statement on demand.
 */
package app.tasks;

import sqlite.SqlStatement;

public interface StatementProvider {
    SqlStatement createStatement();
}
