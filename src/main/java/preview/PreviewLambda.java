/*
 * Holds an untyped listener and a kind number. launch fills a dialog with hour, minute, second and
 * millisecond fields, prefilled from the chosen mark. When OK is pressed, DurationPickerListener
 * receives this object, the fields, their prefills and both marks; it checks the typed time and
 * reads each field back through readField. onDurationSet casts listener to VideoTrimController
 * whatever the kind, so it needs an instance built with that type.
 */
package preview;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.dialog.DurationListener;
import app.dialog.DurationPickerListener;

import com.valronia.video_compressor.R;

import java.util.concurrent.TimeUnit;

import video.trim.VideoTrimController;

/**
 * The trim screen's time-mark actions, chosen by kind. Kind 12 opens the duration picker for a
 * mark and hands the picked time to listener; kind 6 is the end mark's listener.
 */
public final class PreviewLambda implements DurationListener {
    public final Object listener;
    public final int kind;

    public PreviewLambda(Object listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    /**
     * Opens the picker for the start mark (isStart) or the end mark; a field left empty keeps that
     * part of the mark. The picked time must lie within the video, a start at or before the end and
     * an end at or after the start.
     */
    public void launch(FragmentActivity activity, long start, long end, long durationMs, boolean isStart) {
        // Inflated without a parent because setView attaches it to the dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.compress_duration_picker, null);
        EditText hours = view.findViewById(R.id.duration_hours);
        EditText minutes = view.findViewById(R.id.duration_minutes);
        EditText seconds = view.findViewById(R.id.duration_seconds);
        EditText millis = view.findViewById(R.id.duration_millis);
        // Example: a mark of 3,723,456 ms gives h=1, m=2 (62 % 60), s=3 (3723 % 60), ms=456. Hours
        // are not reduced, so a mark past a day shows its full hour count.
        long value = isStart ? start : end;
        long h = TimeUnit.MILLISECONDS.toHours(value);
        long m = TimeUnit.MILLISECONDS.toMinutes(value) % 60;
        long s = TimeUnit.MILLISECONDS.toSeconds(value) % 60;
        long ms = value % 1000;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(isStart ? R.string.trim_start_label : R.string.trim_end_label)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Set after show so that a time out of range keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DurationPickerListener(this, hours, h,
                minutes, m, seconds, s, millis, ms, durationMs, activity, isStart, end, start, dialog));
    }

    /** The number typed in field, or value when the field holds none. */
    public static long readField(PreviewLambda owner, EditText field, long value) {
        // The trimmed text is parsed as a long, so "07" gives 7. An empty field, letters, or too
        // many digits for a long throw NumberFormatException, and the field's prefill is returned
        // instead. The owner argument is not used in the parse.
        try {
            return Long.parseLong(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Receives the picked end mark in milliseconds and makes it the controller's new end; it
     * throws ClassCastException when listener is another type.
     */
    @Override
    public void onDurationSet(long durationMs) {
        ((VideoTrimController) listener).setEnd(durationMs);
    }
}
