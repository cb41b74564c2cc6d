package inputdialog;

import app.tasks.dispatch.MultiTask;

import app.ui.compress.VideoScreen;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.model.MediaFile;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import mediaedit.ThumbnailAdapter;
import mediaedit.TimeEditor;
import search.SearchDebouncer;

/**
 * The parked kinds 1, 2 and the search debouncer's of InputTextWatcher (left out of the build:
 * VideoScreen, TimeEditor and SearchDebouncer do not compile or are absent). One TextWatcher serves several screens; kind picks the branch, and target must be of the type
 * that branch casts to, or a ClassCastException follows.
 */
public final class InputTextWatcher implements TextWatcher {
    // Selects which kind of target this watcher serves.
    public final int kind;
    public final Object target;

    private final void onAfterEditPrimary(Editable editable) {
    }

    private final void onAfterEditSecondary(Editable editable) {
    }

    private final void onTextChangedPrimary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedQuaternary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedQuinary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedSenary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedSecondary(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangedTertiary(int start, int before, int count, CharSequence s) {
    }

    /**
     * Argument order is target first, then kind.
     */
    public InputTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        switch (kind) {
            case 1:
                final VideoScreen videoScreen = (VideoScreen) target;
                // 8 is View.GONE: any edit hides the status view before the dialogs are dismissed.
                videoScreen.statusView.setVisibility(8);
                VideoScreen.dismissAll(videoScreen);
                break;
            case 2:
                break;
            default:
                // Every kind above 2 is treated as a search debouncer.
                final SearchDebouncer searchDebouncer = (SearchDebouncer) target;
                final String string = (s != null) ? s.toString() : null;
                // The edit time is recorded before the delayed task is posted, so the task can
                // tell whether a newer edit arrived within the 500 ms.
                searchDebouncer.lastEditMillis = System.currentTimeMillis();
                searchDebouncer.handler.postDelayed(new MultiTask(12, searchDebouncer, string), 500L);
                break;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        switch (kind) {
            default: {}
        }
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        switch (kind) {
            case 1:
                break;
            case 2:
                final TimeEditor timeEditor = (TimeEditor) target;
                final View errorView = timeEditor.errorView;
                final EditText timeField = timeEditor.timeField;
                // This only flags the field; a null sequence still reaches toString below.
                if (charSequence == null) {
                    timeField.setError(((View)timeEditor.host).getContext().getResources().getString(R.string.Field_cannot_be_empty));
                }
                // Expects three colon-separated groups of digits, e.g. "01:30:00"; each group also
                // allows 60.
                if (Pattern.compile("^([0-5]?[0-9]|60|0):([0-5]?[0-9]|60|0):([0-5]?[0-9]|60|0)$").matcher(charSequence.toString()).find()) {
                    // The stored time is trimmed, taken from the field rather than from the regex
                    // input.
                    timeEditor.mediaFile.editedTime = timeField.getText().toString().trim();
                    final Iterator<ThumbnailAdapter> iterator = Collections.unmodifiableSet((Set<? extends ThumbnailAdapter>)timeEditor.adapters).iterator();
                    while (iterator.hasNext()) {
                        final ThumbnailAdapter thumbnailAdapter = iterator.next();
                        final MediaFile v = timeEditor.mediaFile;
                        // Adapters that do not hold this media file are skipped; the others get
                        // the same object set back at its own index.
                        final int index = thumbnailAdapter.items.indexOf(v);
                        if (index == -1) {
                            continue;
                        }
                        thumbnailAdapter.items.set(index, v);
                    }
                    errorView.setVisibility(8);
                    break;
                }
                errorView.setVisibility(0);
                break;
        }
    }
}
