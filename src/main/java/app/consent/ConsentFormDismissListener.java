/*
 * Callback that receives the outcome when a consent form closes.
 */
package app.consent;

public interface ConsentFormDismissListener {
    /**
     * Called when the shown consent form is dismissed; the error is null when it closed normally.
     */
    void onConsentFormDismissed(FormError formError);
}
