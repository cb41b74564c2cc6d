/*
 * A dialog fragment that asks for one value within a numeric range and reports the result on the
 * default EventBus. newInstance packs every caption, the tag and the bounds into the arguments
 * Bundle. onCreateDialog requires those arguments, binds the views, copies the bounds and tag into
 * fields, and only then attaches the text watcher and button listeners. Those helpers read the
 * fields and views directly: InputTextWatcher validates against lowValue and highValue, and
 * InputDialogClickListener dismisses the dialog and posts a ValueInputDismissedEvent.
 */
package inputdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.dialogs.common.DialogEnterAnimation;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import dialogs.DialogManager;

import base.BaseDialogFragment;

public class ValueInputDialog extends BaseDialogFragment {
    /**
     * Assigned in onCreate; the click listener posts dismissal events through it.
     */
    public EventBus eventBus;
    public DialogManager dialogHelper;
    public TextView titleText;
    public TextView subtitleText;
    public TextView errorText;
    public ConstraintLayout inputLayout;
    public EditText inputField;
    public ConstraintLayout alternateLayout;
    public AppCompatButton positiveButton;
    public AppCompatButton negativeButton;
    /**
     * Defaults only until onCreateDialog overwrites them from the arguments. A missing
     * ARG_LOW_VALUE or ARG_HIGH_VALUE then gives 0, because Bundle.getInt returns 0 for an absent
     * key.
     */
    public int lowValue = 144;
    public int highValue = 8000;
    /**
     * Replaced by the DIALOG_TAG argument; it is passed to the validation helper and decides
     * whether the length filter applies.
     */
    public String dialogTag = "DIALOG_CUSTOM_RESOLUTION";

    public static ValueInputDialog newInstance(String tag, String title, String subTitle, String positiveCaption, String negativeCaption, String label, String inputText, int lowValue, int highValue) {
        ValueInputDialog valueInputDialog = new ValueInputDialog();
        // Initial capacity 10 leaves room for the nine entries put below.
        Bundle stateToBundle = new Bundle(10);
        stateToBundle.putString("ARG_TITLE", title);
        stateToBundle.putString("DIALOG_TAG", tag);
        stateToBundle.putString("ARG_SUB_TITLE", subTitle);
        stateToBundle.putString("ARG_INPUT_TEXT", inputText);
        stateToBundle.putString("ARG_TV_LABEL", label);
        stateToBundle.putInt("ARG_LOW_VALUE", lowValue);
        stateToBundle.putInt("ARG_HIGH_VALUE", highValue);
        stateToBundle.putString("ARG_POSITIVE_BUTTON_CAPTION", positiveCaption);
        stateToBundle.putString("ARG_NEGATIVE_BUTTON_CAPTION", negativeCaption);
        valueInputDialog.setArguments(stateToBundle);
        // The dialog enters by sliding in from the right.
        valueInputDialog.enterAnimation = DialogEnterAnimation.SLIDE_IN_FROM_RIGHT;
        return valueInputDialog;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.eventBus = EventBus.getDefault();
        this.dialogHelper = new DialogManager(requireActivity().getSupportFragmentManager());
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // Every caption, bound and tag comes from the arguments, so without them there is nothing
        // to show.
        if (getArguments() == null) {
            throw new IllegalStateException("arguments mustn't be null");
        }
        Dialog dialog = new Dialog(requireContext(), R.style.DialogAnimation);
        dialog.setContentView(R.layout.value_input_dialog);
        this.titleText = (TextView) dialog.findViewById(R.id.titleText);
        this.subtitleText = (TextView) dialog.findViewById(R.id.subTitleText);
        this.errorText = (TextView) dialog.findViewById(R.id.errorText);
        this.inputLayout = (ConstraintLayout) dialog.findViewById(R.id.input_layout);
        this.inputField = (EditText) dialog.findViewById(R.id.et_custom_input);
        this.alternateLayout = (ConstraintLayout) dialog.findViewById(R.id.alternate_layout);
        this.positiveButton = (AppCompatButton) dialog.findViewById(R.id.positiveBtn);
        this.negativeButton = (AppCompatButton) dialog.findViewById(R.id.negativeBtn);
        // The dialog layout also has an alternate section; this dialog shows only the input
        // section.
        this.inputLayout.setVisibility(View.VISIBLE);
        this.alternateLayout.setVisibility(View.GONE);
        this.inputField.requestFocus();
        if (getArguments() != null) {
            this.titleText.setText(getArguments().getString("ARG_TITLE"));
            this.subtitleText.setText(getArguments().getString("ARG_SUB_TITLE"));
            this.inputField.setText(getArguments().getString("ARG_INPUT_TEXT"));
            this.positiveButton.setText(getArguments().getString("ARG_POSITIVE_BUTTON_CAPTION"));
            this.negativeButton.setText(getArguments().getString("ARG_NEGATIVE_BUTTON_CAPTION"));
            this.inputField.setHint(getArguments().getString("ARG_TV_LABEL"));
            EditText editText = this.inputField;
            // Puts the cursor after any prefilled text so typing appends to it.
            editText.setSelection(editText.getText().length());
            this.lowValue = getArguments().getInt("ARG_LOW_VALUE");
            this.highValue = getArguments().getInt("ARG_HIGH_VALUE");
            String string = getArguments().getString("DIALOG_TAG");
            this.dialogTag = string;
            // Bitrate input is capped at 8 characters, so at most 99999999 as digits; other tags
            // get no length limit.
            if (Objects.equals(string, "DIALOG_CUSTOM_BITRATE")) {
                this.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            }
        }
        // The watcher is added after setText, so the prefilled text is not validated, and the
        // positive button starts enabled until the first edit.
        this.inputField.addTextChangedListener(new InputTextWatcher(this, 0));
        this.positiveButton.setOnClickListener(new InputDialogClickListener(this, 0));
        // Kind 1 selects the listener's negative branch, which posts NEGATIVE with no text.
        this.negativeButton.setOnClickListener(new InputDialogClickListener(this, 1));
        return dialog;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Lets the back button or an outside touch close the dialog, which bypasses both button
        // listeners.
        setCancelable(true);
    }
}
