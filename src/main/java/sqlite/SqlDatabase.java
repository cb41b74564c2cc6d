/*
 * Minimal database contract whose only operation compiles SQL text into an SqlStatement.
 */
package sqlite;

public interface SqlDatabase {
    SqlStatement compileStatement(String sql);
}
