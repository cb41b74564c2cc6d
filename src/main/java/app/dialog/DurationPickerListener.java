/*
 * Click handler for a duration dialog: it reads hour, minute, second and millisecond fields, adds
 * them into one millisecond total, and checks that total against limits before passing it on. A
 * failed check shows a toast and keeps the dialog open. On success it calls the owner's listener,
 * which must be a DurationListener, then dismisses the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import preview.PreviewLambda;

import app.util.FormatUtils;

import java.util.concurrent.TimeUnit;

public final class DurationPickerListener implements View.OnClickListener {
    public final EditText hoursField;
    public final long hoursValue;
    public final EditText minutesField;
    public final long minutesValue;
    public final EditText secondsField;
    public final long secondsValue;

    public DurationPickerListener(PreviewLambda previewLambda, EditText hoursField, long hoursValue, EditText minutesField, long minutesValue, EditText secondsField, long secondsValue, EditText millisField, long millisValue, long maxMillis, Context context, boolean hasMax, long maxLimit, long minLimit, AlertDialog alertDialog) {
        this.owner = previewLambda;
        this.hoursField = hoursField;
        this.hoursValue = hoursValue;
        this.minutesField = minutesField;
        this.minutesValue = minutesValue;
        this.secondsField = secondsField;
        this.secondsValue = secondsValue;
        this.millisField = millisField;
        this.millisValue = millisValue;
        this.maxMillis = maxMillis;
        this.context = context;
        this.hasMax = hasMax;
        this.maxLimit = maxLimit;
        this.minLimit = minLimit;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Each field is read through PreviewLambda.readField together with its preset value.
        long hours = PreviewLambda.readField(owner, hoursField, this.hoursValue);
        long minutes = PreviewLambda.readField(owner, minutesField, this.minutesValue);
        long seconds = PreviewLambda.readField(owner, secondsField, this.secondsValue);
        long millis = PreviewLambda.readField(owner, millisField, this.millisValue);
        // Total duration in milliseconds
        long total = (TimeUnit.SECONDS.toMillis(seconds) + (TimeUnit.MINUTES.toMillis(minutes) + TimeUnit.HOURS.toMillis(hours))) + millis;
        // For example, 1 h, 2 min, 3 s and 4 ms give 3,600,000 + 120,000 + 3,000 + 4 = 3,723,004
        // ms.
        long maxMillis = this.maxMillis;
        long maxLimit = this.maxLimit;
        Context context = this.context;
        // maxMillis is checked first, in every case. hasMax then chooses whether maxLimit caps the
        // total from above or minLimit bounds it from below, never both.
        if (total > maxMillis) {
            FormatUtils.showToast(context, 0, context.getResources().getString(2131952700));
            return;
        }
        if (this.hasMax && total > maxLimit) {
            FormatUtils.showToast(context, 0, context.getResources().getString(2131952658));
            return;
        }
        if (!this.hasMax && total < this.minLimit) {
            FormatUtils.showToast(context, 0, context.getResources().getString(2131951862));
            return;
        }
        ((DurationListener) this.owner.listener).onDurationSet(total);
        this.dialog.dismiss();
    }

    public final long millisValue;
    public final PreviewLambda owner;
    public final long maxMillis;
    public final Context context;
    public final boolean hasMax;
    public final long maxLimit;
    public final long minLimit;
    public final EditText millisField;
    public final AlertDialog dialog;
}
