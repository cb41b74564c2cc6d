/*
 * Builds a compiled SQL statement from the stored tracker and SQL text each time it is invoked as
 * a click action. The kind code is fixed at construction and picks whether an extra step follows
 * compilation.
 */
package app.tasks;

import app.cache.InvalidationTracker;
import functions.ClickAction;
import sqlite.SqlStatement;

public final class StatementFactory implements ClickAction {
    public final int kind;
    public final InvalidationTracker database;
    public final String sql;

    public StatementFactory(InvalidationTracker invalidationTracker, String str, int i) {
        this.kind = i;
        this.database = invalidationTracker;
        this.sql = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 marks the connection as read-only.
                SqlStatement compileStatement = this.database.compileStatement(this.sql);
                com.bumptech.glide.d_2.m(compileStatement, "PRAGMA query_only = 1");
                return compileStatement;
            // Every kind other than 0, including negative values, compiles the SQL with no further
            // step.
            default:
                return this.database.compileStatement(this.sql);
        }
    }
}
