/*
 * Hosts a folder-mode media list in a container made in code. The list is added only when none is
 * tagged yet, because after recreation the fragment manager has already restored it, and a second
 * add would stack two lists. commitNow adds it at once, so getMediaListFragment finds it as soon
 * as the view is created. The list is given FRAGMENT_ID 1, which makes it ignore the search term.
 */
package lib.app.core.ui.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valronia.video_compressor.R;

/** The folder tab: a list of the folders that hold videos; a tap opens one on the screen. */
public class FolderFragment extends Fragment {
    public MediaListFragment.Callbacks listener;
    public boolean hasPendingBack;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The container needs an id so the child can be added to it and restored into it.
        root.setId(R.id.folder_container);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        if (getChildFragmentManager().findFragmentByTag("folder_list") == null) {
            Bundle args = new Bundle();
            args.putBoolean("IS_FOLDER", true);
            // With FRAGMENT_ID 1 the list leaves the search term out of its query.
            args.putInt("FRAGMENT_ID", 1);
            MediaListFragment list = new MediaListFragment();
            list.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.folder_container, list, "folder_list").commitNow();
        }
    }

    public MediaListFragment getMediaListFragment() {
        return (MediaListFragment) getChildFragmentManager().findFragmentByTag("folder_list");
    }
}
