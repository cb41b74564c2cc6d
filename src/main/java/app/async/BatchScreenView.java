/*
 * Exposes the batch screen's layouts, action button and wait spinner to its controller, which
 * shows or hides the spinner against an Activity it passes in.
 */
package app.async;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The parts of the batch screen's view that its controller reaches. */
public interface BatchScreenView {
    LinearLayout getOptionsLayout();

    ConstraintLayout getRootLayout();

    LinearLayout getFooterLayout();

    Button getActionButton();

    /** Shows the wait spinner over the screen. */
    void showProgress(Activity activity);

    void hideProgress(Activity activity);
}
