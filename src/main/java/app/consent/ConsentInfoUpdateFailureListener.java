/*
 * Single-method callback that is handed a FormError for a failed consent info update.
 */
package app.consent;

public interface ConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError formError);
}
