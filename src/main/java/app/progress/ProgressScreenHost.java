package app.progress;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The controls of a host layout that the progress screen drives. */
public interface ProgressScreenHost {

    /** The bottom button. */
    Button getPrimaryButton();

    /** Shows or hides the extra button. */
    void setExtraButtonVisible(boolean visible);

    /** The info container. */
    ConstraintLayout getInfoContainer();

    /** The details layout. */
    LinearLayout getDetailsLayout();

    /** Shows the progress dialog. */
    void showProgressDialog(Activity activity);

    /** Dismisses the progress dialog. */
    void dismissProgressDialog(Activity activity);

    /** Disables and greys out the toolbar icons. */
    void disableToolbarIcons();

    /** Disables and greys out the action button, with its first label. */
    void disableActionButton();

    /** Disables and greys out the action button, with its second label. */
    void disableActionButtonAlternate();
}
