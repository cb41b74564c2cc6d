/*
 * Verifies that a Play purchase's signed JSON matches its signature, using an RSA public key held
 * as Base64 text. Any failure, from a missing signature to an exception thrown while decoding or
 * verifying, yields false rather than an error.
 */
package app.billing.sync

import android.util.Base64
import com.android.billingclient.api.Purchase
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a purchase's signature against the app's Play licence key (RSA, SHA1withRSA). No key is
 * shipped with this build, so no purchase verifies and none is stored.
 */
object PurchaseValidator {
    private const val BASE64_PUBLIC_KEY = ""

    fun verifyPurchase(purchase: Purchase): Boolean {
        // An empty signature fails without touching the crypto APIs.
        if (BASE64_PUBLIC_KEY.isEmpty() || purchase.signature.isEmpty()) return false
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT)))
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(key)
            // The signature covers originalJson exactly as received, so those bytes must not be
            // reparsed or reformatted before this check.
            verifier.update(purchase.originalJson.toByteArray())
            verifier.verify(Base64.decode(purchase.signature, Base64.DEFAULT))
        } catch (e: Exception) {
            false
        }
    }
}
