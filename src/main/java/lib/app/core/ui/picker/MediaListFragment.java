/*
 * Lists MediaStore videos, or the folders holding them, and reports selection to its host through
 * Callbacks. onCreateView reads FRAGMENT_ID, SEARCH_TERM and the adapter mode from the arguments,
 * then runs reloadList, which builds the query from FOLDER_NAME and the search and filter terms.
 * It trims the result to a folder's direct files and, in folder mode, folds it into one row per
 * folder. The adapter takes the final cursor and closes the one it held before. sortBy re-queries
 * at once; a change to filterTerm or searchTerm shows only after reloadList runs again.
 */
package lib.app.core.ui.picker;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.constants.OrderBy;
import com.valronia.video_compressor.model.MediaFile;
import com.valronia.video_compressor.screens.FolderListWithSearch.ListType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lib.app.core.model.MediaFileInfo;

/**
 * A list of the videos MediaStore holds (FRAGMENT_ID 11 all, 2 one folder, 3 a named folder), or with
 * IS_FOLDER the folders that hold them.
 */
public class MediaListFragment extends Fragment {
    /** What the list asks of its screen. */
    public interface Callbacks {
        boolean isFileSelected(String filePath);

        /**
         * The folder path it receives ends with a slash, as folder rows build it.
         */
        int countSelectedUnder(String folderPath);

        int getSelectedCount();

        void onFileSelected(MediaFile file, boolean selected);

        void onFileInfoSelected(MediaFileInfo file, boolean selected);

        void onListTypeSelected(ListType listType);

        void onFileClicked(MediaFile file);

        void onMultiFileClicked(MediaFile file);

        void onTabPositionChanged(int position);

        void onAudioFolderSelected(String folderName);

        void popAllBackStack();

        void onBrowseFolder(String folderName);

        boolean canAddMoreFiles();

        void showBatchLimitPurchase();

        void showSelectAllCheck();

        void hideSelectAllCheck();

        void setSelectAllChecked(boolean checkOrUncheck);

        void hideOptionsMenu();

        void showOptionsMenu();
    }

    public View rootView;
    public MediaRecyclerAdapter mediaAdapter;
    /**
     * True only after a file list got a cursor; always false for a folder list.
     */
    public boolean dataReady;
    /**
     * Moved by one by the adapter's checkboxes on every check and uncheck.
     */
    public int selectedCount;
    public boolean useCursorFiles = true;
    public Callbacks callbacks;
    /**
     * Applies to every list, while searchTerm is skipped when fragmentId is 1.
     */
    public String filterTerm = "";
    public String searchTerm = "";
    public int fragmentId;
    private OrderBy orderBy = OrderBy.DATE;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement Callbacks, or this cast throws ClassCastException.
        callbacks = (Callbacks) requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_media_list, container, false);
        fragmentId = requireArguments().getInt("FRAGMENT_ID");
        searchTerm = requireArguments().getString("SEARCH_TERM", "");
        RecyclerView list = rootView.findViewById(R.id.media_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mediaAdapter = new MediaRecyclerAdapter(this, requireArguments().getBoolean("IS_FOLDER"));
        list.setAdapter(mediaAdapter);
        // Runs after rootView and mediaAdapter are set, since reloadList uses both.
        reloadList();
        return rootView;
    }

    public void sortBy(OrderBy orderBy) {
        // Must be called after onCreateView, since reloadList needs the view and the adapter.
        this.orderBy = orderBy;
        reloadList();
    }

    /** Queries MediaStore again with the folder, search and filter terms. */
    public void reloadList() {
        Bundle args = requireArguments();
        List<String> clauses = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // An empty name means no folder clause and no trimming to direct files.
        String folder = args.getString("FOLDER_NAME", "");
        if (!folder.isEmpty()) {
            clauses.add(MediaStore.Video.Media.DATA + " LIKE ?");
            // A prefix match such as "/sdcard/DCIM/%" also finds subfolders, which directChildren
            // removes.
            values.add(folder + "%");
        }
        // Each non-empty term adds a name clause, and the clauses are joined with AND, so a name
        // must contain both terms; the values go in as selection arguments, not into the clause
        // text.
        for (String term : new String[]{fragmentId == 1 ? "" : searchTerm, filterTerm}) {
            if (term != null && !term.isEmpty()) {
                clauses.add(MediaStore.Video.Media.DISPLAY_NAME + " LIKE ?");
                values.add("%" + term + "%");
            }
        }
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE},
                clauses.isEmpty() ? null : String.join(" AND ", clauses), values.toArray(new String[0]), orderBy.sortOrder);
        // FOLDER_NAME must end with a slash: trimming keeps only paths with no further slash after
        // it.
        if (cursor != null && !folder.isEmpty()) cursor = directChildren(cursor, folder);
        // Folding runs after trimming, so a folder-mode list given FOLDER_NAME shows just that
        // folder.
        if (cursor != null && args.getBoolean("IS_FOLDER")) cursor = folders(cursor);
        // A null cursor empties the list.
        mediaAdapter.swapCursor(cursor);
        dataReady = cursor != null && !args.getBoolean("IS_FOLDER");
        // The indicator is hidden even when the query returned no cursor.
        rootView.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
    }

    /** The rows of files right in folder, not in its subfolders. */
    private static Cursor directChildren(Cursor cursor, String folder) {
        // With folder "/sdcard/DCIM/", "/sdcard/DCIM/a.mp4" leaves "a.mp4" and is kept, while
        // "/sdcard/DCIM/Cam/b.mp4" leaves "Cam/b.mp4" and is dropped.
        MatrixCursor rows = new MatrixCursor(cursor.getColumnNames());
        int data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        while (cursor.moveToNext()) {
            if (cursor.getString(data).substring(folder.length()).contains("/")) continue;
            Object[] row = new Object[cursor.getColumnCount()];
            // All values, the id and size included, are copied as strings.
            for (int i = 0; i < row.length; i++) row[i] = cursor.getString(i);
            rows.addRow(row);
        }
        // The source cursor is closed here, and the caller keeps only the copy.
        cursor.close();
        return rows;
    }

    /** One row (_id, path) for each folder holding a video. */
    private static Cursor folders(Cursor cursor) {
        // Keeps each folder once, in the order of its first video under the query's sort.
        Set<String> paths = new LinkedHashSet<>();
        int data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        while (cursor.moveToNext()) paths.add(new File(cursor.getString(data)).getParent() + "/");
        cursor.close();
        // Ids run from 0 up; the adapter reads only the path column.
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "path"});
        long id = 0;
        for (String path : paths) rows.addRow(new Object[]{id++, path});
        return rows;
    }
}
