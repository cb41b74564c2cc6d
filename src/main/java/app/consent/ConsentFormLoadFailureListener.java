/*
 * Single-method callback that takes the FormError for a consent form load failure.
 */
package app.consent;

public interface ConsentFormLoadFailureListener {
    void onConsentFormLoadFailure(FormError formError);
}
