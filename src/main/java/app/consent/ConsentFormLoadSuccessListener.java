/*
 * Single-method callback that is handed the ConsentForm once loading succeeds.
 */
package app.consent;

public interface ConsentFormLoadSuccessListener {

    void onConsentFormLoadSuccess(ConsentForm consentForm);
}
