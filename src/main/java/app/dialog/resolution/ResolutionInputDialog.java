/*
 * Shows a full-screen dialog with width and height fields, bounded by min/max limits read from its
 * arguments, and wires them to ResolutionTextWatcher and ResolutionButtonClickListener. The
 * factory packs every setting into the argument bundle, and onCreate fetches the default EventBus.
 * onCreateDialog then inflates the layout, copies the arguments into views and fields, and
 * attaches the listeners. The watchers and the click listener read and write this dialog's public
 * fields directly, so those fields are state shared by the three classes.
 */
package app.dialog.resolution;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.dialogs.common.DialogEnterAnimation;

import org.greenrobot.eventbus.EventBus;
import base.BaseDialogFragment;
import dialogs.DialogManager;

public class ResolutionInputDialog extends BaseDialogFragment {

    public TextView subtitleView;
    public TextView errorView;
    /**
     * These are fallback bounds. onCreateDialog replaces all four with the argument values, which
     * the factory always supplies.
     */
    public int minWidth = 144, maxWidth = 8000, minHeight = 144, maxHeight = 8000;
    public String dialogTag = "DIALOG_CUSTOM_LOSSY_RESOLUTION";
    /**
     * Set while a watcher writes into the other field. That field's own watcher then skips its
     * recompute, so the two watchers do not keep triggering each other.
     */
    public boolean isUpdating = false;
    public ConstraintLayout customLayout, legacyLayout;
    public EditText widthInput, heightInput;
    public TextView titleView;
    public AppCompatButton positiveButton, negativeButton;
    public EventBus eventBus;
    public DialogManager dialogManager;
    /**
     * Stores every value in the argument bundle rather than in fields, so the values come back
     * when the fragment is recreated. The tag is always the same constant, whatever the caller
     * passes.
     */
    public static ResolutionInputDialog newInstanceWithArgs(
            String titleArg,
            String subtitleArg,
            String wStr,
            String hStr,
            String positiveButtonCaption,
            String negativeButtonCaption,
            int minW,
            int maxW,
            int minH,
            int maxH
    ) {
        ResolutionInputDialog dialog = new ResolutionInputDialog();

        Bundle args = new Bundle(10);
        args.putString("ARG_TITLE", titleArg);
        args.putString("DIALOG_TAG", "DIALOG_CUSTOM_LOSSY_RESOLUTION");
        args.putString("ARG_SUB_TITLE", subtitleArg);
        args.putString("SELECTED_WIDTH", wStr);
        args.putString("SELECTED_HEIGHT", hStr);
        args.putInt("MIN_WIDTH", minW);
        args.putInt("MAX_WIDTH", maxW);
        args.putInt("MIN_HEIGHT", minH);
        args.putInt("MAX_HEIGHT", maxH);
        args.putString("ARG_POSITIVE_BUTTON_CAPTION", positiveButtonCaption);
        args.putString("ARG_NEGATIVE_BUTTON_CAPTION", negativeButtonCaption);

        dialog.setArguments(args);

        dialog.enterAnimation = DialogEnterAnimation.SLIDE_IN_FROM_RIGHT;

        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The click listener posts through this bus, so it must be set before any button can be
        // clicked.
        eventBus = EventBus.getDefault();
        dialogManager = new DialogManager(requireActivity().getSupportFragmentManager());
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Fails fast, because without arguments there are no captions, bounds or tag to show.
        if (getArguments() == null) {
            throw new IllegalStateException("arguments mustn't be null");
        }

        Dialog dialog = new Dialog(requireContext(), R.style.FullScreenDialogWithTransparentBackground);
        dialog.setContentView(R.layout.dialog_setup_resolution_input);

        titleView = dialog.findViewById(R.id.title);
        subtitleView = dialog.findViewById(R.id.subTitle);
        errorView = dialog.findViewById(R.id.error_message);
        legacyLayout = dialog.findViewById(R.id.stepHeaderBottomSheetDialogLayout);
        customLayout = dialog.findViewById(R.id.customResolutionLayout);
        TextView stepHeaderLabelTextView = dialog.findViewById(2131363110);

        widthInput = dialog.findViewById(R.id.width_value);
        TextView multiplyLabel = dialog.findViewById(R.id.input_separator);
        heightInput = dialog.findViewById(R.id.height_value);

        positiveButton = dialog.findViewById(R.id.positive_button);
        negativeButton = dialog.findViewById(R.id.negative_button);

        // Only the custom resolution layout is shown; the other layout in the same content view is
        // hidden.
        legacyLayout.setVisibility(View.GONE);
        customLayout.setVisibility(View.VISIBLE);
        widthInput.requestFocus();
        widthInput.setSelection(widthInput.getText().length());

        if (getArguments() != null) {
            titleView.setText(getArguments().getString("ARG_TITLE"));
            subtitleView.setText(getArguments().getString("ARG_SUB_TITLE"));
            positiveButton.setText(getArguments().getString("ARG_POSITIVE_BUTTON_CAPTION"));
            negativeButton.setText(getArguments().getString("ARG_NEGATIVE_BUTTON_CAPTION"));

            // The fields are filled before the watchers are attached below, so loading the initial
            // values neither validates them nor auto-fills the other field.
            widthInput.setText(getArguments().getString("SELECTED_WIDTH"));
            heightInput.setText(getArguments().getString("SELECTED_HEIGHT"));

            minWidth = getArguments().getInt("MIN_WIDTH");
            maxWidth = getArguments().getInt("MAX_WIDTH");
            minHeight = getArguments().getInt("MIN_HEIGHT");
            maxHeight = getArguments().getInt("MAX_HEIGHT");
            dialogTag = getArguments().getString("DIALOG_TAG");

            // Repeated after setText so the cursor lands at the end of the loaded width rather
            // than at the end of the empty field.
            widthInput.setSelection(widthInput.getText().length());
        }

        // Index 0 selects the positive branch in the click listener and 1 the negative one. The
        // watchers use 0 for width and 1 for height in the same way.
        positiveButton.setOnClickListener(new ResolutionButtonClickListener(this, 0));

        negativeButton.setOnClickListener(new ResolutionButtonClickListener(this, 1));

        widthInput.addTextChangedListener(new ResolutionTextWatcher(this, 0));
        heightInput.addTextChangedListener(new ResolutionTextWatcher(this, 1));

        return dialog;
    }
}
