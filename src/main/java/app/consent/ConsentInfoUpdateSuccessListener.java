/*
 * Single-method callback with no arguments, for a successful consent info update.
 */
package app.consent;

public interface ConsentInfoUpdateSuccessListener {

    void onConsentInfoUpdateSuccess();
}
