/*
 * Writes go through the insert adapters inside runInTransaction, so each list is stored whole or
 * not at all. Reads are raw queries mapped column by column into PurchaseRecord and ProductInfo.
 * The LiveData fields rerun those same read methods on a background query whenever the
 * invalidation tracker reports a commit to their table.
 */
package data.db

import androidx.lifecycle.LiveData
import billing.ProductInfo
import billing.PurchaseRecord
import com.draranor.billing.db.BillingDb_Impl

/**
 * Reads and writes billing.db. Purchases of both kinds share purchase_table; the LiveData
 * values are re-read whenever that table changes.
 */
class BillingDao(val database: BillingDb_Impl) {
    /**
     * The two adapters differ only in their first argument: 1 is the one used for purchases, 0 for
     * products.
     */
    private val purchaseInsert = BillingRecordInsertAdapter(1, database)
    private val productInsert = BillingRecordInsertAdapter(0, database)

    /**
     * false means the recompute query does not run in a transaction. Both purchase lists recompute
     * with purchases(), which reads the whole of purchase_table.
     */
    val inAppPurchases: LiveData<List<PurchaseRecord>> =
        database.invalidationTracker.createLiveData(arrayOf("purchase_table"), false) { purchases() }
    val subscriptionPurchases: LiveData<List<PurchaseRecord>> =
        database.invalidationTracker.createLiveData(arrayOf("purchase_table"), false) { purchases() }
    val products: LiveData<List<ProductInfo>> =
        database.invalidationTracker.createLiveData(arrayOf("product_table"), false) { products() }

    fun upsertInAppPurchases(purchases: List<PurchaseRecord>) {
        // Inserting inside one transaction means an exception partway through leaves none of the
        // list stored.
        database.runInTransaction { purchaseInsert.insert(purchases) }
    }

    fun upsertSubscriptions(purchases: List<PurchaseRecord>) {
        database.runInTransaction { purchaseInsert.insert(purchases) }
    }

    /** Replaces the stored products with the given ones. */
    fun replaceProducts(products: List<ProductInfo>) {
        database.runInTransaction {
            // WHERE 1 matches every row. Delete and insert share one transaction, so observers
            // never see an empty table between them, and a failed insert rolls the old rows back.
            database.openHelper.writableDatabase.execSQL("DELETE FROM product_table WHERE 1")
            productInsert.insert(products)
        }
    }

    /** Oldest purchase first. */
    fun purchases(): List<PurchaseRecord> {
        // use closes the cursor even if mapping a row throws. ORDER BY purchaseTime ASC puts a
        // time of 50 before one of 100.
        database.query("SELECT * FROM purchase_table  ORDER BY purchaseTime ASC", null).use { cursor ->
            val list = ArrayList<PurchaseRecord>()
            // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if
            // a column is missing from the result.
            val orderId = cursor.getColumnIndexOrThrow("orderId")
            val packageName = cursor.getColumnIndexOrThrow("packageName")
            val productId = cursor.getColumnIndexOrThrow("productId")
            val purchaseTime = cursor.getColumnIndexOrThrow("purchaseTime")
            val purchaseState = cursor.getColumnIndexOrThrow("purchaseState")
            val purchaseToken = cursor.getColumnIndexOrThrow("purchaseToken")
            val autoRenewing = cursor.getColumnIndexOrThrow("autoRenewing")
            val acknowledged = cursor.getColumnIndexOrThrow("acknowledged")
            val originalJson = cursor.getColumnIndexOrThrow("originalJson")
            while (cursor.moveToNext()) {
                // Stored integers become booleans by non-zero, so 1 is true and 0 is false. A NULL
                // originalJson is kept as null.
                list.add(
                    PurchaseRecord(
                        cursor.getString(orderId), cursor.getString(packageName), cursor.getString(productId),
                        cursor.getLong(purchaseTime), cursor.getInt(purchaseState), cursor.getString(purchaseToken),
                        cursor.getInt(autoRenewing) != 0, cursor.getInt(acknowledged) != 0,
                        if (cursor.isNull(originalJson)) null else cursor.getString(originalJson),
                    )
                )
            }
            return list
        }
    }

    /** In id order. */
    fun products(): List<ProductInfo> {
        database.query("SELECT * FROM product_table ORDER BY id ASC", null).use { c ->
            val list = ArrayList<ProductInfo>()
            // These helpers look the index up again on every call, once per field per row.
            fun text(column: String) = c.getString(c.getColumnIndexOrThrow(column))
            fun number(column: String) = c.getLong(c.getColumnIndexOrThrow(column))
            while (c.moveToNext()) {
                val product = ProductInfo(
                    text("title"), text("type"), text("sku"), text("freeTrialPeriod"), text("subscriptionPeriod"),
                    text("price"), text("originalPRice"), text("priceCurrencyCode"), text("introductoryPrice"),
                    text("introductoryPricePeriod"), number("introductoryPriceCycle").toInt(),
                    number("originalPriceAmountMicros"), number("introductoryPriceAmountMicros"), text("originalJson"),
                    text("iconUrl"), text("description"), number("selected") != 0L, text("payLoad"),
                    if (c.isNull(c.getColumnIndexOrThrow("offerToken"))) null else text("offerToken"),
                )
                // id is set after construction, since ProductInfo takes it as a settable property;
                // a NULL id stays null rather than 0.
                product.id = if (c.isNull(c.getColumnIndexOrThrow("id"))) null else number("id").toInt()
                list.add(product)
            }
            return list
        }
    }
}
