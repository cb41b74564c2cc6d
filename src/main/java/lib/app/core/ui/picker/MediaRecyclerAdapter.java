/*
 * Shows a MediaListFragment's cursor as rows and takes ownership of it: swapCursor closes the
 * previous cursor. Binding moves the cursor to the row's position and reads from it right away.
 * Folder rows show the folder name and how many picks sit under it, and a tap browses into the
 * folder. File rows show name and size, with a checkbox kept in step with the host's selection;
 * checks past the limit are turned back and the purchase offer is shown.
 */
package lib.app.core.ui.picker;

import android.database.Cursor;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.video_compressor.R;

import java.io.File;

import lib.app.core.model.CursorMediaFile;

/** Rows of a MediaListFragment's cursor: videos (tap picks, box selects) or folders (tap opens). */
public class MediaRecyclerAdapter extends RecyclerView.Adapter<MediaRecyclerAdapter.Row> {
    /**
     * Null means no rows.
     */
    public Cursor cursor;
    private final MediaListFragment fragment;
    private final boolean folders;

    public MediaRecyclerAdapter(MediaListFragment fragment, boolean folders) {
        this.fragment = fragment;
        this.folders = folders;
    }

    public void swapCursor(Cursor cursor) {
        // The old cursor is closed here, so code that handed it over must not read it again.
        if (this.cursor != null) this.cursor.close();
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        // Every read below comes from this row, so the cursor must be moved first.
        cursor.moveToPosition(position);
        MediaListFragment.Callbacks callbacks = fragment.callbacks;
        if (folders) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            // File drops the trailing slash, so "/sdcard/DCIM/" shows as "DCIM".
            row.name.setText(new File(path).getName());
            row.info.setText(row.itemView.getContext().getString(R.string.picker_selected_in_folder,
                    callbacks.countSelectedUnder(path)));
            row.check.setVisibility(View.GONE);
            row.itemView.setOnClickListener(v -> callbacks.onBrowseFolder(path));
            return;
        }
        // The file is read now because the cursor moves on for other rows, and the listeners keep
        // this object.
        CursorMediaFile file = new CursorMediaFile(cursor);
        row.name.setText(file.name);
        row.info.setText(Formatter.formatShortFileSize(row.itemView.getContext(), file.size));
        // The recycled row's old listener is removed first, so setting the box's state from the
        // selection does not fire it.
        row.check.setOnCheckedChangeListener(null);
        row.check.setChecked(callbacks.isFileSelected(file.path));
        row.check.setOnCheckedChangeListener((box, checked) -> {
            // A check past the limit is turned back and the purchase offer is shown instead.
            if (checked && !callbacks.canAddMoreFiles()) {
                box.setChecked(false);
                callbacks.showBatchLimitPurchase();
                return;
            }
            // Counts every check and uncheck on this fragment, then passes the change to the host.
            fragment.selectedCount += checked ? 1 : -1;
            callbacks.onFileSelected(file, checked);
        });
        row.itemView.setOnClickListener(v -> callbacks.onFileClicked(file));
    }

    /**
     * Looks the row's views up once per holder, not on every bind.
     */
    static class Row extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;
        final CheckBox check;

        Row(View view) {
            super(view);
            name = view.findViewById(R.id.file_name);
            info = view.findViewById(R.id.file_info);
            check = view.findViewById(R.id.select_check);
        }
    }
}
