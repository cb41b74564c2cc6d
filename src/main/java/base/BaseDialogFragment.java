/*
 * Keeps an optional enter animation on the fragment. It stays null unless set, and the public
 * field and the setter write the same value.
 */
package base;

import androidx.fragment.app.DialogFragment;

import com.valronia.video_compressor.dialogs.common.DialogEnterAnimation;

/** The app's dialog fragments: each may name the animation it comes in with. */
public abstract class BaseDialogFragment extends DialogFragment {
    public DialogEnterAnimation enterAnimation;

    public void setEnterAnimation(DialogEnterAnimation enterAnimation) {
        this.enterAnimation = enterAnimation;
    }
}
