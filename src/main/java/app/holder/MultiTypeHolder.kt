package app.holder

import app.purchase.SubscriptionManager
import com.android.billingclient.api.BillingClient

/**
 * The billing connection: the Play Billing client and the manager that reacts to its purchases.
 */
class MultiTypeHolder(val client: BillingClient, val dispatcher: SubscriptionManager?)
