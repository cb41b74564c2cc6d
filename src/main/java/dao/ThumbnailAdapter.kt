/*
 * Room's open helper calls these hooks. It calls createAllTables for a new database and
 * dropAllTables before recreating the tables. onOpen runs on every open and hands the database to
 * BillingDb_Impl.
 */
package dao

import com.draranor.billing.db.BillingDb_Impl
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema of billing.db (version 1): product_table and purchase_table, with the columns the row
 * adapters bind. A new version drops and recreates both (the database is built with destructive
 * migration).
 */
class ThumbnailAdapter(private val database: BillingDb_Impl) : RoomOpenHelper.Delegate(1) {
    override fun createAllTables(db: SupportSQLiteDatabase) {
        // id is an autoincrementing integer key, so a row inserted with a null id is given the
        // next one. offerToken is the only nullable text, and selected and the micros amounts are
        // stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `product_table` (`title` TEXT NOT NULL, `type` TEXT NOT NULL, `sku` TEXT NOT NULL, `freeTrialPeriod` TEXT NOT NULL, `subscriptionPeriod` TEXT NOT NULL, `price` TEXT NOT NULL, `originalPRice` TEXT NOT NULL, `priceCurrencyCode` TEXT NOT NULL, `introductoryPrice` TEXT NOT NULL, `introductoryPricePeriod` TEXT NOT NULL, `introductoryPriceCycle` INTEGER NOT NULL, `originalPriceAmountMicros` INTEGER NOT NULL, `introductoryPriceAmountMicros` INTEGER NOT NULL, `originalJson` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `description` TEXT NOT NULL, `selected` INTEGER NOT NULL, `payLoad` TEXT NOT NULL, `offerToken` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT)")
        // purchaseToken is the primary key, so two rows with the same token conflict. autoRenewing
        // and acknowledged are stored as 0 or 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`orderId` TEXT NOT NULL, `packageName` TEXT NOT NULL, `productId` TEXT NOT NULL, `purchaseTime` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `autoRenewing` INTEGER NOT NULL, `acknowledged` INTEGER NOT NULL, `originalJson` TEXT, PRIMARY KEY(`purchaseToken`))")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        // IF EXISTS lets the drop succeed when either table is missing.
        db.execSQL("DROP TABLE IF EXISTS `product_table`")
        db.execSQL("DROP TABLE IF EXISTS `purchase_table`")
    }

    /**
     * No rows or indexes are added after the tables are created.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // This is called on every open, not just the first.
        database.onDatabaseOpened(db)
    }
}
