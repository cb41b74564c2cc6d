/*
 * Implements one callback type whose `invoke` dispatches on the integer `kind` fixed at
 * construction, so each instance does a single job. The jobs are: choosing a variant by device
 * feature, switching JSON settings to relaxed mode, fetching a string, building small values, and
 * reading or clearing the purchase and product tables through a SQL statement. Kinds 8 and 9 build
 * a `JsonFactory` that is configured by a further `ConfigSetter` of kind 10 or 11. The only state
 * is `kind`, and calls do not depend on each other. The meaning of `arg` depends on the kind, so a
 * mismatched argument fails at its cast.
 */
package app.auth

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import app.db.Columns
import app.install.InstallConfig
import app.json.JsonSettings
import app.locals.LocalValueScope
import app.locals.LocalValues
import app.json.ConverterRegistration
import app.pointer.PointerInputChange
import app.serial.JsonFactory
import app.strings.StringProvider
import app.strings.StringRequest
import app.styleattrs.ProductInfo
import app.styleattrs.PurchaseRecord
import app.text.TextHandler
import app.ui3.PagerState
import app.ui3.ScrollPosition
import app.util6.Callback
import kotlinx.coroutines.CancellationException
import protocol.DefaultItem
import protocol.EmptyItem
import protocol.ItemName
import protocol.NamedItem
import protocol.PlainItem
import sqlite.SqlStatement

/** Callback whose behaviour is selected by [kind]; unknown kinds return [Unit]. */
public class ConfigSetter(public val kind: Int) : Callback {
    /**
     * Each branch casts `arg` to the type it needs and returns a kind-specific value. Kinds that
     * only cause side effects return `Unit`.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            // The `Context` is read from the composition-local scope passed as `arg`, so this kind
            // must be invoked with a `LocalValueScope`.
            val context = LocalValues.read(arg as LocalValueScope, LocalContext) as Context
            // The `android.software.leanback` feature marks television devices. A device that
            // reports it gets `TvVariant.value`, and every other device gets
            // `DefaultVariant.value`.
            if (!context.packageManager.hasSystemFeature("android.software.leanback")) {
                DefaultVariant.value
            } else {
                TvVariant.value
            }
        }
        1 -> {
            // The threshold value is read and discarded, so this kind always yields `Unit`.
            GestureConstants.threshold
            Unit
        }
        2 -> true
        // Returns false only for a change whose `type` equals 2, and true for every other type.
        3 -> (arg as PointerInputChange).type != 2
        4 -> Unit
        5 -> {
            TextHandler.handle(arg as String)
            Unit
        }
        // Kinds 6, 7, 10 and 11 make the same change: they set `relaxed` on the `JsonSettings`
        // they receive.
        6 -> {
            (arg as JsonSettings).relaxed = true
            Unit
        }
        7 -> {
            (arg as JsonSettings).relaxed = true
            Unit
        }
        8 -> {
            // The factory is created with a kind-10 callback as its settings block, and the
            // created factory is not kept.
            JsonFactory.create(ConfigSetter(10))
            Unit
        }
        9 -> {
            // A factory configured by a kind-11 callback is registered on the `InstallConfig`
            // given as `arg`.
            ConverterRegistration.register(arg as InstallConfig, JsonFactory.create(ConfigSetter(11)))
            Unit
        }
        10 -> {
            (arg as JsonSettings).relaxed = true
            Unit
        }
        11 -> {
            (arg as JsonSettings).relaxed = true
            Unit
        }
        12 -> {
            val request = StringRequest(arg as Int)
            // The request runs only when the provider has a source and reports ready. Otherwise
            // the result is null and the request is never invoked.
            if (StringProvider.source != null && StringProvider.ready) {
                try {
                    request.invoke() as String
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    null
                }
            } else {
                null
            }
        }
        // True for any non-empty string. For example, "" gives false and "a" gives true.
        13 -> (arg as String).length > 0
        14 -> {
            // Rows come back oldest first, ordered by `purchaseTime`.
            val cursor = (arg as SqlStatement).query("SELECT * FROM purchase_table  ORDER BY purchaseTime ASC")
            try {
                // Column indexes are looked up once before the loop, so each row is read by index
                // rather than by name.
                val orderIdColumn = Columns.indexOf(cursor, "orderId")
                val packageNameColumn = Columns.indexOf(cursor, "packageName")
                val productIdColumn = Columns.indexOf(cursor, "productId")
                val purchaseTimeColumn = Columns.indexOf(cursor, "purchaseTime")
                val purchaseStateColumn = Columns.indexOf(cursor, "purchaseState")
                val purchaseTokenColumn = Columns.indexOf(cursor, "purchaseToken")
                val autoRenewingColumn = Columns.indexOf(cursor, "autoRenewing")
                val acknowledgedColumn = Columns.indexOf(cursor, "acknowledged")
                val originalJsonColumn = Columns.indexOf(cursor, "originalJson")
                val list = ArrayList<PurchaseRecord>()
                // Each `step` advances to the next row, and the loop ends when no rows remain. An
                // empty table yields an empty list. Integer flags become booleans, so 0 is false
                // and any other value is true. Only `originalJson` may be null.
                while (cursor.step()) {
                    list.add(
                        PurchaseRecord(
                            cursor.getText(orderIdColumn),
                            cursor.getText(packageNameColumn),
                            cursor.getText(productIdColumn),
                            cursor.getLong(purchaseTimeColumn),
                            cursor.getLong(purchaseStateColumn).toInt(),
                            cursor.getText(purchaseTokenColumn),
                            cursor.getLong(autoRenewingColumn).toInt() != 0,
                            cursor.getLong(acknowledgedColumn).toInt() != 0,
                            if (cursor.isNull(originalJsonColumn)) null else cursor.getText(originalJsonColumn),
                        ),
                    )
                }
                list
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close()
            }
        }
        15 -> {
            // `WHERE 1` matches every row, so one `step` executes the delete that empties the
            // table.
            val cursor = (arg as SqlStatement).query("DELETE FROM purchase_table WHERE 1")
            try {
                cursor.step()
            } finally {
                cursor.close()
            }
            Unit
        }
        16 -> {
            // Same pattern as the purchase-table delete: one `step` runs the statement, and
            // `finally` closes it.
            val cursor = (arg as SqlStatement).query("DELETE FROM product_table WHERE 1")
            try {
                cursor.step()
            } finally {
                cursor.close()
            }
            Unit
        }
        17 -> {
            // Products are read in ascending `id` order.
            val cursor = (arg as SqlStatement).query("SELECT * FROM product_table ORDER BY id ASC")
            try {
                val titleColumn = Columns.indexOf(cursor, "title")
                val typeColumn = Columns.indexOf(cursor, "type")
                val skuColumn = Columns.indexOf(cursor, "sku")
                val freeTrialPeriodColumn = Columns.indexOf(cursor, "freeTrialPeriod")
                val subscriptionPeriodColumn = Columns.indexOf(cursor, "subscriptionPeriod")
                val priceColumn = Columns.indexOf(cursor, "price")
                val originalPriceColumn = Columns.indexOf(cursor, "originalPRice")
                val priceCurrencyCodeColumn = Columns.indexOf(cursor, "priceCurrencyCode")
                val introductoryPriceColumn = Columns.indexOf(cursor, "introductoryPrice")
                val introductoryPricePeriodColumn = Columns.indexOf(cursor, "introductoryPricePeriod")
                val introductoryPriceCycleColumn = Columns.indexOf(cursor, "introductoryPriceCycle")
                val originalPriceAmountMicrosColumn = Columns.indexOf(cursor, "originalPriceAmountMicros")
                val introductoryPriceAmountMicrosColumn = Columns.indexOf(cursor, "introductoryPriceAmountMicros")
                val originalJsonColumn = Columns.indexOf(cursor, "originalJson")
                val iconUrlColumn = Columns.indexOf(cursor, "iconUrl")
                val descriptionColumn = Columns.indexOf(cursor, "description")
                val selectedColumn = Columns.indexOf(cursor, "selected")
                val payLoadColumn = Columns.indexOf(cursor, "payLoad")
                val offerTokenColumn = Columns.indexOf(cursor, "offerToken")
                // `id` is not a constructor argument. It is assigned after construction, and a
                // NULL column becomes a null `id`.
                val idColumn = Columns.indexOf(cursor, "id")
                val list = ArrayList<ProductInfo>()
                while (cursor.step()) {
                    val product = ProductInfo(
                        cursor.getText(titleColumn),
                        cursor.getText(typeColumn),
                        cursor.getText(skuColumn),
                        cursor.getText(freeTrialPeriodColumn),
                        cursor.getText(subscriptionPeriodColumn),
                        cursor.getText(priceColumn),
                        cursor.getText(originalPriceColumn),
                        cursor.getText(priceCurrencyCodeColumn),
                        cursor.getText(introductoryPriceColumn),
                        cursor.getText(introductoryPricePeriodColumn),
                        cursor.getLong(introductoryPriceCycleColumn).toInt(),
                        cursor.getLong(originalPriceAmountMicrosColumn),
                        cursor.getLong(introductoryPriceAmountMicrosColumn),
                        cursor.getText(originalJsonColumn),
                        cursor.getText(iconUrlColumn),
                        cursor.getText(descriptionColumn),
                        cursor.getLong(selectedColumn).toInt() != 0,
                        cursor.getText(payLoadColumn),
                        if (cursor.isNull(offerTokenColumn)) null else cursor.getText(offerTokenColumn),
                    )
                    // A stored id such as 42 becomes 42. A NULL column leaves `product.id` null
                    // instead of reading 0.
                    product.id = if (cursor.isNull(idColumn)) null else cursor.getLong(idColumn).toInt()
                    list.add(product)
                }
                list
            } finally {
                cursor.close()
            }
        }
        18 -> PlainItem()
        19 -> NamedItem(ItemName(arg as String))
        20 -> EmptyItem()
        21 -> DefaultItem()
        22 -> Unit
        23 -> arg
        // Prefixes the string with two spaces and a dash. For example, "abc" becomes "  - abc".
        24 -> "  - " + (arg as String)
        // Wraps the character in double quotes. For example, 'x' becomes "\"x\"".
        25 -> "\"" + (arg as Char) + "\""
        26 -> Unit
        27 -> null
        28 -> {
            val list = arg as List<*>
            // Expects a list of at least two numbers. `Number` accepts Int, Long and other numeric
            // types, so [3, 120] becomes `ScrollPosition(3, 120)`.
            ScrollPosition((list[0] as Number).toInt(), (list[1] as Number).toInt())
        }
        else -> Unit
    }

    /**
     * Both arguments are ignored, and kind 29 is used. No branch matches 29, so `invoke` on such
     * an instance returns `Unit`.
     */
    public constructor(ignored: Int, state: PagerState) : this(29)
}
