/*
 * Runs one billing sync step picked by mode: mode 0 only writes to the billing database, while
 * other modes first start subscription and in-app product detail queries. Each write runs a
 * ConfigSetter and then a CallbackDispatcher, in that order, through FutureConverter.runInDatabase
 * on the DAO's database.
 */
package app.billing.sync

import app.auth.ConfigSetter
import app.auth.CallbackDispatcher
import app.auth.FlushOutboxContinuation
import app.input.FutureConverter
import com.draranor.billing.model.ProductType
import nf.o_2

/**
 * Mode 0 passes the product ids to the billing database; any other mode first queries
 * subscription and in-app product details, then passes the product ids to the database.
 * Database errors are ignored.
 */
class PurchaseSyncLambda(
    private val mode: Int,
    private val manager: BillingManager,
    private val products: ArrayList<String>,
) {
    suspend operator fun invoke() {

        when (mode) {
            0 -> {
                val dao = manager.billingDao
                // Mode 0 hands the dispatcher the result of o_2.j1 on the product list, not the
                // list itself.
                val inAppList = o_2.j1(products)
                try {
                    FutureConverter.runInDatabase(dao.database, ConfigSetter(15))
                    FutureConverter.runInDatabase(dao.database, CallbackDispatcher(5, dao, inAppList))
                } catch (e: Exception) {

                }
                // Returning here keeps mode 0 away from the product detail queries below.
                return
            }
            else -> Unit
        }

        // A null billingConnection skips a query, but the final database write still runs.
        manager.billingConnection?.let { connection ->
            connection.queryProductDetails(
                "subs",
                connection.getProductIds(ProductType.SUBSCRIPTION),
                FlushOutboxContinuation(PurchaseCallback(manager, products, 0), 5),
            )
        }
        manager.billingConnection?.let { connection ->
            connection.queryProductDetails(
                "inapp",
                connection.getProductIds(ProductType.IN_APP),
                FlushOutboxContinuation(PurchaseCallback(manager, products, 1), 4),
            )
        }
        val dao = manager.billingDao
        try {
            FutureConverter.runInDatabase(dao.database, ConfigSetter(16))
            FutureConverter.runInDatabase(dao.database, CallbackDispatcher(4, dao, products))
        } catch (e: Exception) {

        }
    }
}
