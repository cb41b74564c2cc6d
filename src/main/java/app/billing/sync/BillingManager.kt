/*
 * Connects to Google Play Billing, loads product details and owned purchases, stores verified
 * purchases through BillingDao, and launches purchase flows. start in the companion builds the
 * single instance and calls startBillingClient, whose connection callback runs queryProductDetails
 * and then queryPurchases on an IO coroutine. queryPurchases feeds its combined purchase list into
 * the same purchasesUpdatedListener that Play calls after a purchase, so stored and new purchases
 * share one verify, upsert and acknowledge path. initiatePurchase parses a JSON ProductDetails,
 * launchBillingFlow2 swaps it for the matching loaded details, queue builds the params and
 * launchBillingFlow starts the Play flow. The in-memory detail lists, the running flags and the
 * connection flags are mutable state shared by these calls.
 */
package app.billing.sync

import app.holder.MultiTypeHolder
import app.purchase.SubscriptionManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

import androidx.lifecycle.MutableLiveData
import com.valronia.video_compressor.R

import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.draranor.billing.model.ProductType
import com.draranor.billing.db.BillingDb

import data.db.BillingDao

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import java.nio.ByteBuffer
import java.util.UUID

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each startBillingClient call builds a new BillingClient; dispatcher is only handed on to
 * MultiTypeHolder.
 */
class BillingManager(
    val billingDao: BillingDao,
    private val dispatcher: SubscriptionManager?,
) {
    /**
     * Set true when startConnection begins and cleared only in onBillingSetupFinished or when
     * startConnection throws; while true, further startConnection calls return at once.
     */
    private var isConnecting = false
    /**
     * Set only when startConnection throws; once true, both query methods return immediately, and
     * nothing in this class clears it.
     */
    private var hasConnectionFailed = false

    /**
     * Null until startBillingClient runs; other methods reach it through safe calls, and
     * launchBillingFlow returns early when it is null.
     */
    var billingClient: BillingClient? = null
    /**
     * Non-null once startBillingClient has run; launchBillingFlow2 treats null here like details
     * that were never loaded and shows the error toast.
     */
    var billingConnection: MultiTypeHolder? = null
        private set
    @JvmField var inAppProductDetails = ArrayList<ProductDetails>()
    @JvmField var subscriptionProductDetails = ArrayList<ProductDetails>()

    /**
     * Read from the DAO once at construction; the upserts in purchasesUpdatedListener write to the
     * same DAO.
     */
    val inAppPurchasesFlow = billingDao.inAppPurchases
    val subsPurchasesFlow = billingDao.subscriptionPurchases

    /**
     * Re-entry guards: queryProductDetails checks the first and queryPurchases the second, each
     * returning if its flag is true and posting false again when it finishes.
     */
    private val inAppQueryRunning = MutableLiveData(false)
    private val subsQueryRunning = MutableLiveData(false)

    /**
     * The listener is set before build because Play delivers purchase results only to it; the
     * holder is created after the client since it takes the non-null client.
     */
    fun startBillingClient(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        billingConnection = MultiTypeHolder(billingClient!!, dispatcher)
        startConnection()
    }

    /**
     * Called by Play after a purchase flow and by queryPurchases with owned purchases. On OK with
     * a list, each group keeps only purchases whose product list contains every loaded product id
     * of that group; an empty id list makes containsAll true, so every purchase passes. Example:
     * with loaded in-app ids [a], a purchase of [a] is kept and one of [b] is dropped.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // A new scope on Dispatchers.IO runs verification and DAO writes off the caller's
            // thread; the job is tied to no lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                val inAppPurchasedProducts =
                    purchases.filter {
                        it.products.containsAll(
                            inAppProductDetails.map { product ->
                                product.productId
                            }
                        )
                    }
                val subscriptionPurchasedProducts =
                    purchases.filter {
                        it.products.containsAll(
                            subscriptionProductDetails.map { product ->
                                product.productId
                            }
                        )
                    }

                // Purchases failing PurchaseValidator.verifyPurchase become null and are filtered
                // out, so only verified ones reach the upsert; an empty list is still passed to
                // the DAO.
                inAppPurchasedProducts.map { purchase ->
                    val isVerified =
                        PurchaseValidator.verifyPurchase(purchase = purchase)
                    if (isVerified) {
                        purchase.toInAppPurchaseInfo()
                    } else {
                        null
                    }
                }.filterNotNull()
                    .also { products ->
                        billingDao.upsertInAppPurchases(products)
                    }
                // Same verify-and-upsert step for subscriptions, through toPurchaseInfo and
                // upsertSubscriptions.
                subscriptionPurchasedProducts
                    .map { purchase ->
                        val isVerified =
                            PurchaseValidator.verifyPurchase(purchase = purchase)
                        if (isVerified) {
                            purchase.toPurchaseInfo()
                        } else {
                            null
                        }
                    }.filterNotNull()
                    .also {
                        billingDao.upsertSubscriptions(purchases = it)
                    }
                // Acknowledge purchases
                subscriptionPurchasedProducts.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
                    .forEach {
                        // Only subscription purchases are acknowledged, and only those in
                        // PURCHASED state that are not yet acknowledged; pending ones wait for a
                        // later update.
                        acknowledgePurchase(it.purchaseToken, it.orderId)
                    }
            }
        } else {
            // On ITEM_ALREADY_OWNED the owned purchases are reloaded through queryPurchases, which
            // calls this listener again with an OK result; other failures, and OK with a null
            // list, change nothing.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                CoroutineScope(Dispatchers.IO).launch {
                    queryPurchases()
                }
            }
        }
    }

    /**
     * Loads details for the single in-app id PREVIOUSLY_PURCHASED_PRODUCT_KEY and sorts each
     * returned product into the in-app or subscription list by its productType. suspendCoroutine
     * waits for the async callback, and both branches resume it, so a failed response just leaves
     * the lists empty.
     */
    suspend fun queryProductDetails() {
        val alreadyRunning = inAppQueryRunning.value
        if (alreadyRunning == true || hasConnectionFailed) {
            return
        }
        inAppQueryRunning.postValue(true)

        // Fresh lists before the query mean a failed response leaves empty lists rather than stale
        // ones, and launchBillingFlow2 finds nothing until the callback fills them.
        inAppProductDetails = arrayListOf()
        subscriptionProductDetails = arrayListOf()

        val inAppProducts = ArrayList<QueryProductDetailsParams.Product>()
        withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                inAppProducts.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PREVIOUSLY_PURCHASED_PRODUCT_KEY)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                )
                val productDetailsParams =
                    QueryProductDetailsParams
                        .newBuilder()
                        .setProductList(inAppProducts)
                        .build()
                billingClient?.queryProductDetailsAsync(
                    productDetailsParams,
                    { result, products ->
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            products.forEach { product ->
                                if (product.productType == BillingClient.ProductType.INAPP) {
                                    inAppProductDetails.add(product)
                                } else if (product.productType == BillingClient.ProductType.SUBS) {
                                    subscriptionProductDetails.add(product)
                                }
                            }
                            continuation.resume(Unit)
                        } else {
                            continuation.resume(Unit)
                        }
                    },
                )
            }
        }
        // Loaded details are kept in billing.db, where the purchase screens read them.
        if (inAppProductDetails.isNotEmpty() || subscriptionProductDetails.isNotEmpty()) {
            // Subscriptions come first, then in-app, each mapped by toProductInfo; replaceProducts
            // runs only when at least one detail loaded, so a failed query leaves stored products
            // unchanged.
            val products = (subscriptionProductDetails + inAppProductDetails).map { it.toProductInfo() }
            withContext(Dispatchers.IO) { billingDao.replaceProducts(products) }
        }
        // Posted after the DAO write, so the guard stays up until the products are stored.
        inAppQueryRunning.postValue(false)
    }

    /**
     * Collects in-app and then subscription purchases with the suspending queryPurchasesAsync and
     * hands the combined list to purchasesUpdatedListener. A failed in-app query just adds
     * nothing; if the subscription query fails or billingClient is null, the listener is not
     * called and nothing is stored.
     */
    suspend fun queryPurchases() {
        val alreadyRunning = subsQueryRunning.value
        if (alreadyRunning == true || hasConnectionFailed) {
            return
        }
        subsQueryRunning.postValue(true)
        val purchases = mutableListOf<Purchase>()
        val inAppPurchasesResult =
            billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(
                        BillingClient.ProductType.INAPP,
                    )
                    .build(),
            )
        inAppPurchasesResult?.let {
            if (it.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                it.purchasesList.forEach { purchase ->
                    purchases.add(purchase)
                }
            }
        }

        val subscriptionPurchasesResult =
            billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build(),
            )
        subscriptionPurchasesResult?.let {
            if (it.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                it.purchasesList.forEach { purchase ->
                    purchases.add(purchase)
                }
                // The subscription result's OK code is what passes the listener's check, and the
                // listener re-sorts the combined list by loaded product ids. Example: one in-app
                // and one subscription purchase arrive here as a two-element list.
                purchasesUpdatedListener.onPurchasesUpdated(it.billingResult, purchases)
            }
        }
        subsQueryRunning.postValue(false)
    }

    /**
     * Waits delayMillis, then tries startConnection again; internal makes it callable from
     * elsewhere in the module.
     */
    internal suspend fun retryAfterDelay(delayMillis: Long) {
        delay(delayMillis)
        startConnection()
    }

    /**
     * Guarded by isConnecting, so one connection attempt runs at a time. On OK setup, details load
     * before purchases because the listener sorts purchases by the loaded product ids.
     * connectionState is posted true after any setup result, not only OK.
     */
    private fun startConnection() {
        val alreadyConnecting = isConnecting
        if (alreadyConnecting) {
            return
        }
        isConnecting = true
        try {
            billingClient?.startConnection(
                object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode ==
                            BillingClient.BillingResponseCode.OK
                        ) {
                            // The BillingClient is ready, so load product details and existing purchases.
                            CoroutineScope(Dispatchers.IO).launch {
                                queryProductDetails()
                                queryPurchases()
                            }
                        }
                        connectionState.postValue(true)
                        isConnecting = false
                    }

                    // A disconnect posts false but leaves isConnecting unchanged and starts no new
                    // connection here.
                    override fun onBillingServiceDisconnected() {
                        connectionState.postValue(false)
                    }
                },
            )
        } catch (e: Exception) {
            // Reached only when startConnection throws synchronously; the client is ended, any
            // error from endConnection is ignored, and a new attempt runs after 1000 ms.
            isConnecting = false
            hasConnectionFailed = true
            try {
                billingClient?.endConnection()
            } catch (e: Exception) {
            }
            CoroutineScope(Dispatchers.IO).launch {
                retryAfterDelay(1000)
            }
        }
    }

    /**
     * Sends the acknowledgement and ignores its result, so a failed acknowledgement is neither
     * logged nor retried here.
     */
    fun acknowledgePurchase(
        purchaseToken: String,
        orderId: String?,
    ) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient?.acknowledgePurchase(
            acknowledgePurchaseParams,
            { _ -> },
        )
    }

    /**
     * payload must be JSON that Gson can read into a ProductDetails; only its productId and
     * productType are used, and offerToken is passed on unchanged. Any exception thrown below,
     * including the empty-offer-token IllegalArgumentException from queue, is logged and shown as
     * the unknown-error toast.
     */
    fun initiatePurchase(
        activity: Activity,
        payload: String,
        offerToken: String? = null,
    ) {
        try {
            val productToBuy = Gson().fromJson(payload, ProductDetails::class.java)
            launchBillingFlow2(activity, productToBuy, offerToken)
        } catch (e: Exception) {
            Log.e("BillingManager", "initiatePurchase: ", e)
            Toast.makeText(
                activity,
                activity.getString(R.string.msg_unknown_error),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /**
     * Launches the billing flow for a given product.
     *
     * @param activity The activity that is launching the billing flow.
     * @param productToBuy The product to be purchased.
     */
    fun launchBillingFlow2(
        activity: Activity,
        productToBuy: ProductDetails,
        offerToken: String? = null,
    ): Boolean {
        // check if activity is in a state to launch billing flow
        if (activity.isFinishing || activity.isDestroyed) {
            Log.e("Billing", "Cannot launch billing: Activity is finishing or destroyed")
            return false
        }
        // Looks up freshly loaded details by productId in the list matching the type; any type
        // other than ProductType.IN_APP.title searches the subscription list, and the JSON-parsed
        // details are never used for the launch itself.
        val retrievedProductDetails =
            if (billingConnection != null) {
                val inAppProducts = inAppProductDetails
                val subscriptionProducts = subscriptionProductDetails
                if (productToBuy.productType == ProductType.IN_APP.title) {
                    inAppProducts.find { it.productId == productToBuy.productId }
                } else {
                    subscriptionProducts.find { it.productId == productToBuy.productId }
                }
            } else {
                null
            }
        // Not found covers a missing billingConnection, details not yet loaded and an unknown id.
        // Wi-Fi, cellular or Ethernet transport picks the unknown-error text; anything else,
        // including no active network, picks the no-internet text.
        if (retrievedProductDetails == null) {
            val connectivityManager =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)

            val error =
                if (networkCapabilities != null &&
                    (
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    )
                ) {
                    activity.getString(R.string.msg_unknown_error) // Internet available, different error
                } else {
                    activity.getString(R.string.msg_no_internet_connection) // No internet connection
                }

            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()

            return false
        }
        // offer token must be provided if product type is subscription
        val params = queue(retrievedProductDetails)
        // offerToken reaches launchBillingFlow as its accountIdentifiers argument, where it is
        // parsed as a number.
        return launchBillingFlow(activity, params, offerToken)
    }

    /**
     * Wraps the details in ProductDetailsParams; for a subscription the first entry of
     * subscriptionOfferDetails supplies the offer token.
     */
    private fun queue(details: ProductDetails): ProductDetailsParams {
        val builder = ProductDetailsParams.newBuilder()
        builder.setProductDetails(details)
        // A one-time product needs no offer token (Play Billing 7 has none for one-time offers).
        // A subscription always uses the first subscription offer's token and replaces any
        // one-time token. A missing or empty token throws IllegalArgumentException.
        if (details.productType == ProductType.SUBSCRIPTION.title) {
            // A null or empty offer list gives an empty string, which reaches the throw below.
            val fromOfferToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
            if (TextUtils.isEmpty(fromOfferToken)) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            builder.setOfferToken(fromOfferToken)
        }
        return builder.build()
    }

    /**
     * Launches product purchase flow with Google Play billing.
     *
     *
     * @param activity The activity that is launching the billing flow.
     * @param product The product to be purchased with the Play Billing Lib.
     * @return Boolean indicating success of launch
     */
    fun launchBillingFlow(
        activity: Activity,
        product: ProductDetailsParams,
        accountIdentifiers: String? = null,
    ): Boolean {
        val productDetailsParamsList = listOf(product)
        if (productDetailsParamsList.isEmpty()) {
            Log.e("Billing", "Cannot launch billing: productDetailsParamsList is null or empty")
            return false
        }

        val billingClient = billingClient
        // A null client schedules startConnection after 1000 ms and returns false at once; the
        // launch itself is not retried.
        if (billingClient == null) {
            Log.e("Billing", "BillingClient is null. Will retry after delay.")
            CoroutineScope(Dispatchers.IO).launch {
                retryAfterDelay(1000)
            }
            return false
        }

        // A client that is neither CLOSED nor ready, for example one still connecting, returns
        // false here.
        if (billingClient.connectionState != BillingClient.ConnectionState.CLOSED && !billingClient.isReady) {
            Log.e("Billing", "Cannot launch billing: BillingClient not ready")
            return false
        }

        // Turn the numeric account id into a UUID string (high 64 bits zero).
        val obfuscationId = accountIdentifiers?.let {
            // toLong throws NumberFormatException for a non-numeric value, which initiatePurchase
            // catches. Example: "42" leaves bytes 0 to 7 zero and puts 42 in bytes 8 to 15, giving
            // the UUID 00000000-0000-0000-0000-00000000002a.
            val accountId = it.toLong()
            val bytes = ByteArray(16)
            ByteBuffer.wrap(bytes).putLong(0, 0L).putLong(8, accountId)
            UUID(ByteBuffer.wrap(bytes, 0, 8).long, ByteBuffer.wrap(bytes, 8, 8).long).toString()
        }
        val flowParamsBuilder =
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setIsOfferPersonalized(false)
        obfuscationId?.let {
            flowParamsBuilder.setObfuscatedAccountId(it)
        }
        val responseCode = this.billingClient!!.launchBillingFlow(activity, flowParamsBuilder.build())
        // Only OK counts as launched; the purchase outcome arrives later through
        // purchasesUpdatedListener.
        return if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.i("Billing", "Billing flow launched successfully")
            true
        } else {
            Log.e(
                "Billing",
                "Failed to launch billing flow. Response code: \$\$ responseCode ( \$${responseCode.debugMessage})",
            )
            false
        }
    }

    companion object {
        @Volatile
        var instanceCreated = false
        private val instanceLock = Any()

        @Volatile
        @JvmField
        var instance: BillingManager? = null

        /**
         * Reads the volatile instance without locking when it is set; before start has run it
         * throws IllegalStateException, even after taking the lock.
         */
        fun getInstance(): BillingManager =
            if (null != instance) {
                val newInstance = instance
                newInstance!!
            } else {
                synchronized(instanceLock) {
                    instance ?: throw IllegalStateException("BillingManager instance not initialized")
                }
            }
        /**
         * Lives in the companion, so it is shared across instances; postValue delivers true after
         * each setup callback and false on disconnect to observers on the main thread.
         */
        val connectionState = MutableLiveData(false)

        /**
         * Creates the manager over billing.db and connects its client, once; later calls keep the
         * first one.
         */
        fun start(context: Context, dispatcher: SubscriptionManager?) {
            // Holding instanceLock makes the check and assignment one step, so concurrent calls
            // build one manager; instance is assigned only after startBillingClient returns, so
            // getInstance never returns a manager without a client.
            synchronized(instanceLock) {
                if (instance != null) return
                val manager = BillingManager(BillingDb.getInstance(context).billingDao(), dispatcher)
                manager.startBillingClient(context)
                instance = manager
                instanceCreated = true
            }
        }

        /** The in-app product bought in earlier versions, looked up at each start. */
        const val PREVIOUSLY_PURCHASED_PRODUCT_KEY = "lifetime_premium"
    }
}
