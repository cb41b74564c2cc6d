/*
 * Writes billing rows through Room. Each adapter instance serves either purchase_table or
 * product_table, and both tables use INSERT OR REPLACE. If a row conflicts on a primary or unique
 * key, the old row is deleted and the new one inserted. The private bindText at the end forwards
 * to bindString.
 */
package data.db

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import billing.ProductInfo
import billing.PurchaseRecord

/**
 * Binds one row to a prepared insert; kind 0 selects the product_table insert, any other value the
 * purchase_table insert, and createQuery must agree with bind.
 */
class BillingRecordInsertAdapter(val kind: Int, database: RoomDatabase) : EntityInsertionAdapter<Any>(database) {
    /**
     * Each index must match the position of its column in createQuery, which is 1 to 9 for
     * purchases and 1 to 20 for products. If the order is changed in only one place, values go
     * into the wrong columns.
     */
    override fun bind(statement: SupportSQLiteStatement, r: Any) {
        if (kind != 0) {
            val r = r as PurchaseRecord
            statement.bindText(1, r.orderId)
            statement.bindText(2, r.packageName)
            statement.bindText(3, r.productId)
            statement.bindLong(4, r.purchaseTime)
            // The Int state is widened to Long. Booleans are stored as 1 for true and 0 for false.
            statement.bindLong(5, r.purchaseState.toLong())
            statement.bindText(6, r.purchaseToken)
            statement.bindLong(7, if (r.autoRenewing) 1L else 0L)
            statement.bindLong(8, if (r.acknowledged) 1L else 0L)
            // A null originalJson is stored as SQL NULL rather than passed to bindText, which
            // takes only a non-null String.
            if (r.originalJson == null) statement.bindNull(9) else statement.bindText(9, r.originalJson)
        } else {
            val r = r as ProductInfo
            statement.bindText(1, r.title)
            statement.bindText(2, r.type)
            statement.bindText(3, r.sku)
            statement.bindText(4, r.freeTrialPeriod)
            statement.bindText(5, r.subscriptionPeriod)
            statement.bindText(6, r.price)
            statement.bindText(7, r.originalPrice)
            statement.bindText(8, r.priceCurrencyCode)
            statement.bindText(9, r.introductoryPrice)
            statement.bindText(10, r.introductoryPricePeriod)
            statement.bindLong(11, r.introductoryPriceCycle.toLong())
            statement.bindLong(12, r.originalPriceAmountMicros)
            statement.bindLong(13, r.introductoryPriceAmountMicros)
            statement.bindText(14, r.originalJson)
            statement.bindText(15, r.iconUrl)
            statement.bindText(16, r.description)
            statement.bindLong(17, if (r.selected) 1L else 0L)
            statement.bindText(18, r.payLoad)
            if (r.offerToken == null) statement.bindNull(19) else statement.bindText(19, r.offerToken)
            // A null id becomes SQL NULL. Otherwise the id is widened to Long, so 42 is bound as
            // 42L at index 20.
            if (r.id == null) statement.bindNull(20) else statement.bindLong(20, r.id!!.toLong())
        }
    }

    override fun createQuery(): String {
        // The backticked column names must match the table schema exactly as written, including
        // originalPRice.
        return if (kind != 0) "INSERT OR REPLACE INTO `purchase_table` (`orderId`,`packageName`,`productId`,`purchaseTime`,`purchaseState`,`purchaseToken`,`autoRenewing`,`acknowledged`,`originalJson`) VALUES (?,?,?,?,?,?,?,?,?)"
        else "INSERT OR REPLACE INTO `product_table` (`title`,`type`,`sku`,`freeTrialPeriod`,`subscriptionPeriod`,`price`,`originalPRice`,`priceCurrencyCode`,`introductoryPrice`,`introductoryPricePeriod`,`introductoryPriceCycle`,`originalPriceAmountMicros`,`introductoryPriceAmountMicros`,`originalJson`,`iconUrl`,`description`,`selected`,`payLoad`,`offerToken`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }
}

/**
 * SupportSQLiteStatement has no bindText of its own, so this file-private extension gives the
 * calls above a name that forwards to bindString.
 */
private fun SupportSQLiteStatement.bindText(index: Int, value: String) = bindString(index, value)
