package app.ui.compress;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Must be attached to a BottomSheetDialog; any other dialog fails the cast in onShow.
 */
public final class ExpandOnShowListener implements DialogInterface.OnShowListener {
    public ExpandOnShowListener() {
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Opens the bottom sheet fully expanded (state 3) once the dialog is shown.
        BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(2131362162)).setState(3);
    }
}
