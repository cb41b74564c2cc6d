/*
 * Declares one operation, show, which takes an Activity and a ConsentFormDismissListener.
 */
package app.consent;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, ConsentFormDismissListener consentFormDismissListener);
}
