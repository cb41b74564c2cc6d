/*
 * Maps each Room transaction type's ordinal to a small case number for switch statements: DEFERRED
 * is 1, IMMEDIATE is 2 and EXCLUSIVE is 3.
 */
package app.tasks;

import androidx.room.Transactor;

public abstract class TransactionTypeMap {
    public static final int[] $SwitchMap$androidx$room$Transactor$SQLiteTransactionType;

    static {
        // The table is sized from the enum's runtime values, so every ordinal indexes safely, and
        // any slot left unset stays 0.
        int[] map = new int[Transactor.SQLiteTransactionType.values().length];
        // Each assignment is guarded, so a constant missing at runtime throws NoSuchFieldError,
        // which is ignored, and that slot stays 0.
        try {
            map[Transactor.SQLiteTransactionType.DEFERRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Transactor.SQLiteTransactionType.IMMEDIATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Transactor.SQLiteTransactionType.EXCLUSIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$room$Transactor$SQLiteTransactionType = map;
    }
}
