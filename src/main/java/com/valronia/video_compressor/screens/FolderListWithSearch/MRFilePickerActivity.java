/*
 * Lets the user gather video files and hands one file or a batch to VidCompInputScreenActivity.
 * Files come from tapping rows in the in-app list fragments (an all-files page and a folder page
 * in a three-page ViewPager) or from the system content picker. Selection is kept in two
 * structures that change together: selectionMap stores a true or false state per path, and
 * selectedFiles holds the selected objects in order, while the fragments read and change them
 * through the MediaListFragment.Callbacks methods. Files from the system picker or a share intent
 * are resolved on a worker thread and appended on the main thread through handler, and the pager
 * is built in onCreate only when restoring state, otherwise in onFirstLoad. Free users are capped
 * at AppLimits.freeBatchLimit counting queued, selected and new files, and returning from the
 * input screen (request 999) clears the whole selection.
 */
package com.valronia.video_compressor.screens.FolderListWithSearch;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valronia.video_compressor.R;
import com.valronia.video_compressor.constants.OrderBy;
import com.valronia.video_compressor.constants.User;
import com.valronia.video_compressor.dialogs.infoDialog.InfoDialogDismissedEvent;
import com.valronia.video_compressor.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;
import com.valronia.video_compressor.modules.SearchManagerModule;
import com.valronia.video_compressor.processorFactory.ProcessorType;
import com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity;

import java.io.File;
import app.holder.MediaSelectionHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.draranor.cross_promo.helpers.Utils;
import prefs.AssistantPrefs;
import com.valronia.video_compressor.constants.AppLimits;
import lib.app.core.config.AppConstants;
import lib.app.core.dialogs.DialogHelper;
import lib.app.core.dialogs.DialogManager;
import lib.app.core.model.CursorMediaFile;
import com.valronia.video_compressor.model.MediaFile;
import com.valronia.video_compressor.model.MediaFileInterfaceAdapter;
import com.brarazo.mediapicker.domain.serializers.UriSerializerAdapter;
import lib.app.core.model.MediaFileInfo;
import lib.app.core.events.AppEventRegistry;
import lib.app.core.ui.picker.FolderFragment;
import lib.app.core.ui.picker.MediaRecyclerAdapter;
import lib.app.core.ui.picker.MediaListFragment;
import lib.app.core.ui.picker.PagerAdapterConfig;
import lib.app.core.ui.picker.PickerPagerAdapter;
import lib.app.core.ui.picker.PageSelectionListener;
import lib.app.core.ui.picker.LimitReachedRunnable;
import lib.app.core.ui.picker.ImportFinishedRunnable;
import lib.app.core.ui.utils.UriPathResolver;
import lib.app.core.ui.utils.CacheCleanupTask;
import lib.app.core.ui.utils.ScreenUtils;
import lib.app.core.storage.SelectionPayloadWriter;
import lib.app.core.storage.TypeAdapterRegistry;
import lib.app.core.dialogs.purchase.PurchaseInfo;
import lib.app.core.dialogs.info.InfoDialogInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for picking a media file.
 */
public class MRFilePickerActivity extends SearchManagerModule implements MediaListFragment.Callbacks, View.OnClickListener {
    /**
     * Starts true; onSaveInstanceState always stores false, so after a recreation onCreate builds
     * the pager itself and onFirstLoad does not build a second one.
     */
    public boolean canAddFragment = true;

    //Custom views
    public Toolbar toolbar;

    //Data members

    /**
     * processorType
     */

    public ProcessorType processorType = ProcessorType.VIDEO_COMPRESSOR;

    /**
     * Space-separated list tested with String.contains on the whole string, so an extension passes
     * if it occurs anywhere in it; for example m4 passes because of m4v. Callers lowercase the
     * extension first, so MP4 is checked as mp4.
     */
    public String supportedExtensions = "mp4 mkv 3gp 3gpp mov flv avi mpg m4v mpeg vob wmv webm mts ts m2ts";

    /**
     * Tab layout
     */
    public TabLayout tabLayout;

    /**
     * Set once the picker has been loaded for the first time
     */
    public static boolean isReady = false;

    /**
     * FragmentPagerAdapter
     */
    public PickerPagerAdapter pagerAdapter;

    /**
     * The viewpager object
     */
    public ViewPager viewPager;

    /**
     * Last list fragment looked up for the current tab
     */
    public Fragment currentFragment;

    /**
     * When checked it selects every row of the current list fragment's cursor, when unchecked it
     * deselects them; it is hidden with INVISIBLE on the browse page.
     */
    public CheckBox selectAllCheck;

    /**
     * The preview button only shows a toast; the action button runs startBatchProcessing, and its
     * label shows the selected count set in updateSelectionController.
     */
    public Button previewButton, selectionActionButton;

    /**
     * Visible only while getSelectedFiles() is non-empty, as decided in updateSelectionController.
     */
    public ConstraintLayout multiSelectionController;

    /**
     * Map to hold selections.
     */
    public Map<String, Boolean> selectionMap;

    /**
     * Created lazily by getSelectedFiles, so read it through that method; holds MediaFileInfo and
     * CursorMediaFile objects as well as plain MediaFile ones, and is cleared when the input
     * screen returns with request 999.
     */
    public ArrayList<MediaFile> selectedFiles;

    /**
     * Raised by lockSelectionBriefly for 500 ms; onFileClicked, onMultiFileClicked and
     * onBrowseFolder return at once while it is set, so a double tap does not start two screens or
     * push two fragments.
     */
    public boolean selectionLocked;

    /**
     * Created on the main thread in onActivityResult before the import thread starts, so
     * everything that thread posts through it runs on the UI thread in posting order.
     */
    public Handler handler;
    /**
     * String array holding the tab names
     */
    public String[] tabNames, tabNamesAlt;



    /**
     * Bus object
     */
    public EventBus eventBus;

    /**
     * Built in onCreate and used here for the network-unavailable dialog, while the other dialogs
     * go through the app component's dialog helper.
     */
    public DialogHelper dialogHelper;

    public DialogManager dialogManager;

    /**
     * Builds views and listeners; the pager is set up here only when savedInstanceState is
     * non-null, since on a fresh start onFirstLoad does it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);

        // Both arrays hold the same three titles in different orders;
        // ScreenUtils.useAlternateTabOrder decides which one maps a page position to its title and
        // name, e.g. position 0 is all files in tabNames but browse in tabNamesAlt.
        tabNames = new String[]{getString(R.string.all_files), getString(R.string.folder), getString(R.string.browse)};
        tabNamesAlt = new String[]{getString(R.string.browse), getString(R.string.all_files), getString(R.string.folder)};

        // When no support action bar is set, setDisplayHomeAsUpEnabled throws
        // NullPointerException, which is caught and logged so the rest of setup still runs.
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setToolbarTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Routes the toolbar arrow through onBackPressed so it steps back through the folder
        // page's inner back stack the same way as the device back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //If resuming from saved instance
        if (savedInstanceState != null) {
            // Both keys are written by onSaveInstanceState, and can_add_frag comes back false.
            canAddFragment = savedInstanceState.getBoolean("can_add_frag");
            processorType = (ProcessorType) savedInstanceState.getSerializable("requested_for");
        } else {
            getIntent().getExtras();
        }

        //Initialize the view
        initializeLayout();

        previewButton = findViewById(R.id.previewBtn);
        selectionActionButton = findViewById(R.id.selectionActionBtn);
        multiSelectionController = findViewById(R.id.multiSelectionController);
        selectAllCheck = findViewById(R.id.select_all_check);
        selectAllCheck.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        selectionActionButton.setOnClickListener(this);

        adHolder = (LinearLayout) findViewById(R.id.ad_holder);

        // On a fresh start this is skipped and onFirstLoad builds the pager.
        if (savedInstanceState != null)
            setupViewPager();

        // currentTabIndex picks the title from whichever tab order is active.
        setToolbarTitle(ScreenUtils.useAlternateTabOrder() ? tabNamesAlt[currentTabIndex] : tabNames[currentTabIndex]);

        Log.d("TESTMY", "isSubscribedUser: " + (User.userType.getValue() == User.Type.SUBSCRIBED));
        // When the user type is anything other than SUBSCRIBED the ad holder is made visible here;
        // onStart hides it again for premium users.
        boolean showAds = (User.userType.getValue()==User.Type.SUBSCRIBED)? true : false;
        if (!showAds) {
            try {
                adHolder.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The default bus is registered in onStart and unregistered in onStop, so the
        // dialog-dismissal events handled below arrive only while the activity is started.
        eventBus = EventBus.getDefault();
        AppEventRegistry.getInstance().register(this);

        dialogHelper = new DialogHelper(this);
        dialogManager = dialogHelper.getDialogManager();
    }

    /**
     * Opens the system content picker for any MIME type with multiple selection; the result
     * arrives in onActivityResult as request 222, where unsupported or unresolvable files are
     * filtered out.
     */
    public void launchFilePicker(){
        if(!User.isPremiumUser() ){
            int currentCount = getAppComponent().getUsageTracker().queuedCount();
            int selectedCount = getSelectedFiles().size();
            int newFileCount = 1;
            // Free users are limited so that files already used, files already selected and the
            // one about to be picked stay within AppLimits.freeBatchLimit; for example used 3,
            // selected 1, limit 5 gives 3 + 1 + 1 = 5, which is still allowed, while a sixth would
            // open the purchase dialog.
            if (currentCount + selectedCount + newFileCount > AppLimits.freeBatchLimit) {
                showBatchLimitPurchase();
                return;
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType("*/*");
        startActivityForResult(intent, 222);
    }

    /**
     * Sets the title of the action bar
     */
    public void setToolbarTitle(String title) {
        // Exceptions, such as no action bar being set, are logged and the title is left unchanged.
        try {
            getSupportActionBar().setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration here pairs with the unregister in onStop; the premium check runs on every
     * start, so the ad holder is hidden whenever a premium user returns to this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
        if (User.isPremiumUser() ) {
            adHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Get list fragment at currently selected tab
     *
     * @return Current fragment
     */
    public Fragment getCurrentListFragment() {
        // The all-files page is itself the list fragment, while on the folder page the list is
        // nested in FolderFragment and is also cached in currentFragment. The browse page, a pager
        // not yet built or any exception gives null, so callers must expect null.
        try {
            if (viewPager == null || pagerAdapter == null) return null;
            if (currentTabName.equals(getString(R.string.all_files))) {
                return (MediaListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            } else if (currentTabName.equals(getString(R.string.folder))) {
                currentFragment = ((FolderFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getMediaListFragment();
                return currentFragment;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * True only for a path stored with value true; deselected paths stay in the map with false.
     */
    @Override
    public boolean isFileSelected(String filePath) {
        return selectionMap != null && selectionMap.containsKey(filePath) && selectionMap.get(filePath);
    }

    /**
     * Counts selected paths lying directly in folderPath: the key must contain folderPath and the
     * part after its first folderPath.length() characters must hold no slash. With folderPath
     * /a/b/, the key /a/b/x.mp4 leaves x.mp4 and counts, while /a/b/c/y.mp4 leaves c/y.mp4 and
     * does not. Since contains implies the key is at least as long, substring cannot run past its
     * end.
     */
    @Override
    public int countSelectedUnder(String folderPath) {
        int count = 0;
        if (selectionMap != null) {
            for (Map.Entry<String, Boolean> entry : selectionMap.entrySet()) {
                String key = entry.getKey();
                boolean value = entry.getValue();
                if (value && key.contains(folderPath)
                        && !entry.getKey().substring(folderPath.length()).contains("/")) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts the list, not the map, so paths stored as false are not included.
     */
    @Override
    public int getSelectedCount() {
        return getSelectedFiles().size();
    }

    /**
     * A file is appended only when its path is not already true in the map, so a repeated
     * select-all over the same rows adds no duplicates; the map is updated after the list and the
     * panel refreshed last. Example: selecting /v/a.mp4 twice leaves one list entry and the map
     * {/v/a.mp4=true}.
     */
    @Override
    public void onFileSelected(MediaFile file, boolean selected) {
        if (selectionMap == null) {
            selectionMap = new HashMap<>();
        }
        if (selected && (!selectionMap.containsKey(file.path) || !selectionMap.get(file.path))) {
            getSelectedFiles().add(file);
        } else if (!selected) {
            deselectFile(file);
        }
        selectionMap.put(file.path, selected);
        updateSelectionController();
    }

    /**
     * Same bookkeeping as onFileSelected for MediaFileInfo rows, keyed by path.
     */
    @Override
    public void onFileInfoSelected(MediaFileInfo file, boolean selected) {
        if (selectionMap == null) {
            selectionMap = new HashMap<>();
        }
        if (selected && (!selectionMap.containsKey(file.path) || !selectionMap.get(file.path))) {
            getSelectedFiles().add(file);
        } else if (!selected) {
            deselectFile(file);
        }
        selectionMap.put(file.path, selected);
        updateSelectionController();
    }

    /**
     * Removes by equals first, then falls back to the first entry with the same path, so an object
     * rebuilt from the cursor for an already selected row is still removed. The break stops the
     * for-each right after the removal, so iteration does not continue over the changed list.
     */
    public final synchronized void deselectFile(MediaFile file) {
        if (getSelectedFiles().contains(file)) {
            getSelectedFiles().remove(file);
        } else {
            for (MediaFile f : getSelectedFiles()) {
                if (f.path.equals(file.path)) {
                    getSelectedFiles().remove(f);
                    break;
                }
            }
        }
    }

    /**
     * Shows the all-files or folder list in fragment_container without adding it to the back
     * stack; the all-files case first pops any entry named all_file_list so an older one is not
     * left beneath it. Any other type opens the system picker.
     */
    @Override
    public void onListTypeSelected(ListType listType) {
        if (listType==ListType.ALL_FILES) {
            //Pop backstack first;
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack("all_file_list", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            //Show list fragment
            showFragment(createListFragment("", "", 11, false, true), "all_file_list", false);
        } else if (listType==ListType.FOLDER) {
            //Show folder fragment
            showFragment(createListFragment("", "", 1, true, false), "folder_list", false);
        } else {
            //Launch the default file picker of device
            launchFilePicker();
        }
    }

    /**
     * Single-file path: checks the extension, shows the wait overlay, fills the intent extras,
     * stores the file in MediaSelectionHolder and starts the input screen with request 999. A null
     * file gets the placeholder extension ~ but still fails the file != null test and lands in the
     * error branch, which unlocks at once; an unsupported extension returns and the 500 ms lock
     * runs out on its own.
     */
    @Override
    public void onFileClicked(MediaFile file) {
        if (selectionLocked) return;
        lockSelectionBriefly();
        Intent result = createResultIntent();
        String ext;
        if (file != null) {
            ext = getFileExtension(file.path);
        } else {
            ext = "~";
        }
        if (file != null && ext != null) {
            if (!supportedExtensions.contains(ext.toLowerCase())) {
                Toast.makeText(this, getString(R.string.unsupported_file_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            showPleaseWait();
            result.putExtra("path", file.path);
            result.putExtra("name", file.name);
            result.putExtra("duration", file.getDuration());
            result.putExtra("requested_for", processorType);
            result.putExtra("SELECTED_FILE", file);
            result.putExtra("file_uri", file.uri.toString());
            result.putExtra("rewarded_for_batch_file", false);
            // The settings screen of this build reads the picked files from MediaSelectionHolder.
            MediaSelectionHolder.INSTANCE.select(Collections.singletonList(file), false);
            startActivityForResult(result, 999);
        } else {
            selectionLocked = false;
            Toast.makeText(this, "Error selecting file\nPlease try another one.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as onFileClicked, but only the clicked file's extension is checked while the whole
     * selectedFiles list is sent as SELECTED_FILES and passed to MediaSelectionHolder, flagged as
     * a batch when it holds more than one file. The extension is the text after the last dot, or
     * null on any exception.
     */
    @Override
    public void onMultiFileClicked(MediaFile file) {
        if (selectionLocked) return;
        lockSelectionBriefly();
        Intent result = createResultIntent();
        String ext;
        if (file != null) {
            String path = file.path;
            try {
                ext = path.substring(path.lastIndexOf('.') + 1, path.length());
            } catch (Exception e) {
                e.printStackTrace();
                ext = null;
            }
        } else {
            ext = "~";
        }
        if (file != null && ext != null) {
            if (!supportedExtensions.contains(ext.toLowerCase())) {
                Toast.makeText(this, getString(R.string.unsupported_file_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            showPleaseWait();
            result.putExtra("path", file.path);
            result.putExtra("name", file.name);
            result.putExtra("duration", file.getDuration());
            result.putExtra("requested_for", processorType);
            result.putExtra("SELECTED_FILES", selectedFiles);
            result.putExtra("file_uri", file.uri.toString());
            result.putExtra("rewarded_for_batch_file", false);
            MediaSelectionHolder.INSTANCE.select(selectedFiles, selectedFiles.size() > 1);
            startActivityForResult(result, 999);
        } else {
            selectionLocked = false;
            Toast.makeText(this, "Error selecting file\nPlease try another one.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only position 0 gives the all-files title; any other position gives the folder title.
     */
    @Override
    public void onTabPositionChanged(int position) {
        this.tabPosition = position;
        if (titleText != null)
            titleText.setText(position == 0 ? getString(R.string.all_files) : getString(R.string.folder));
    }

    //-------------------SetupViewPager---------------------
    public final void setupViewPager() {
        // Builds the three pages: a FolderFragment in multi-selection mode with this activity as
        // listener, an all-files list (id 11, multi-selection) and a browse config whose
        // PageSelectionListener wraps this activity. Called from onCreate on restore or from
        // onFirstLoad when canAddFragment is true.
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new PickerPagerAdapter(getSupportFragmentManager(), tabNames, tabNamesAlt);

        //Add a fragment to the adapter for Folder tab
        Fragment folderFragment = new FolderFragment();
        Bundle folderBundle = new Bundle();
        folderBundle.putBoolean("IS_AUDIO_LIST", false);
        folderBundle.putBoolean("IS_MULTI_SELECTION", true);
        folderFragment.setArguments(folderBundle);
        ((FolderFragment) folderFragment).listener = this;
        pagerAdapter.folderFragment = folderFragment;

        //Add a fragment for all files tab.
        Fragment fragment = createListFragment("", "", 11, false, true);
        pagerAdapter.allFilesFragment = fragment;

        //Add a fragment for browse tab
        PagerAdapterConfig config = new PagerAdapterConfig();
        config.listener = new PageSelectionListener(this);
        pagerAdapter.browseFragment = config;

        //Set the pager
        viewPager.setAdapter(pagerAdapter);
        // With three pages a limit of 3 keeps every page alive, so folder navigation and list
        // state survive tab switches.
        viewPager.setOffscreenPageLimit(3);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            // Recomputes title and current tab from the active order. On the folder page
            // optionsMenuHidden copies hasPendingBack; select-all is hidden on browse and on
            // folder while optionsMenuHidden is set, otherwise shown, and the menu is then
            // invalidated so it is rebuilt.
            @Override
            public void onPageSelected(int position) {
                setToolbarTitle(ScreenUtils.useAlternateTabOrder() ? tabNamesAlt[position] : tabNames[position]);
                currentTabIndex = position;
                currentTabName = ScreenUtils.useAlternateTabOrder() ? tabNamesAlt[position] : tabNames[position];
                if (currentTabName.equals(getString(R.string.folder))) {
                    FolderFragment folderFragment = (FolderFragment) pagerAdapter.getItem(position);
                    optionsMenuHidden = folderFragment.hasPendingBack;
                }
                if (currentTabName.equals(getString(R.string.browse))) {
                    hideSelectAllCheck();
                } else if (currentTabName.equals(getString(R.string.folder)) && optionsMenuHidden) {
                    hideSelectAllCheck();
                } else {
                    showSelectAllCheck();
                }
                invalidateOptionsMenu();
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Tabs take their labels from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    //-------------------------------------------------
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // can_add_frag is stored as false so the recreated activity sets up the pager in onCreate
        // rather than again in onFirstLoad.
        super.onSaveInstanceState(outState);
        outState.putBoolean("can_add_frag", false);
        outState.putSerializable("requested_for", processorType);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        processorType = (ProcessorType) savedInstanceState.getSerializable("requested_for");
    }

    /**
     * On the folder page one inner back step is consumed when the folder fragment is added, has
     * child back-stack entries and no pending back: it pops immediately, marks hasPendingBack and
     * returns. Otherwise, if exactly one activity back-stack entry remains, the menu and
     * select-all are reset before super pops it.
     */
    @Override
    public void onBackPressed() {
        if (currentTabName.equals(getString(R.string.folder))) {
            FolderFragment folderFragment = (FolderFragment) pagerAdapter.folderFragment;
            boolean handled;
            if (!folderFragment.isAdded() || folderFragment.getChildFragmentManager().getBackStackEntryCount() <= 0 || folderFragment.hasPendingBack) {
                handled = false;
            } else {
                folderFragment.getChildFragmentManager().popBackStackImmediate();
                folderFragment.hasPendingBack = true;
                handled = true;
            }
            if (handled) {
                optionsMenuHidden = true;
                return;
            }
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 1 && !this.isFinishing()) {
            optionsMenuHidden = true;
            invalidateOptionsMenu();
            selectAllCheck.setChecked(false);
            hideSelectAllCheck();
        }
        getSupportFragmentManager().getBackStackEntryCount();
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The wait overlay raised by showPleaseWait is hidden so it is not showing when the user
        // comes back; the unregister pairs with onStart.
        findViewById(R.id.indeterminate_progress_indicator).setVisibility(View.GONE);
        eventBus.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the overlay again, for example when returning from the input screen.
        findViewById(R.id.indeterminate_progress_indicator).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each new intent logs one analytics event, with failures ignored, and is then processed like
     * the launching intent in onFirstLoad.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent("CE_SHARE_TARGET", bundle);
        } catch (Exception ignored) {
        }

        handleShareIntent(intent);
    }

    /**
     * Requests 111 and 222 import files from the returned intent on a worker thread; 999 marks the
     * return from the input screen and clears the selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111
                || requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                //If from list fragment, show the loading indicator
                try {
                    // On the browse page the cast fails or yields null; the exception is ignored
                    // and no indicator shows.
                    View rootView = ((MediaListFragment) getCurrentListFragment()).rootView;
                    if (rootView != null) {
                        rootView.findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }

                //Initialize the handler if null
                if (handler == null) {
                    // Created here on the main thread so posts from the worker run on the UI
                    // thread.
                    handler = new Handler();
                }
                //Add the picked files to the selection in background
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Multiple picks arrive as ClipData items, a single pick as getData.
                        if (data.getClipData() != null) {
                            int selectedCount = data.getClipData().getItemCount();
                            // The cap applies only to FREE users who are not premium and counts
                            // every clip item. Example with a limit of 5: 2 queued + 2 selected +
                            // 3 picked = 7 > 5, so LimitReachedRunnable is posted and none of the
                            // three is imported.
                            if (User.userType.getValue() == User.Type.FREE) {
                                if (!User.isPremiumUser()) {
                                    int currentCount = getAppComponent().getUsageTracker().queuedCount();
                                    int filesToBeAdded = selectedCount;
                                    if (currentCount + getSelectedFiles().size() + filesToBeAdded > AppLimits.freeBatchLimit) {
                                        handler.post(new LimitReachedRunnable(MRFilePickerActivity.this));
                                        return;
                                    }
                                }
                            }

                            for (int i = 0; i < selectedCount; i++) {
                                Uri uri = data.getClipData().getItemAt(i).getUri();
                                // shallSend false drops unresolvable or unsupported items silently
                                // and does not hide the indicator per item; it is hidden once
                                // after the loop.
                                addFileFromUri(uri, false);
                            }
                            hideLoadingIndicator();
                        } else {
                            Uri uri = data.getData();
                            // shallSend true makes a single pick always end in either a new
                            // selection entry or an error toast.
                            addFileFromUri(uri, true);
                        }
                        //Stop the indicator and call any functions after load finish
                        handler.post(new ImportFinishedRunnable(MRFilePickerActivity.this));
                    }
                }).start();
            }
        } else if (requestCode == 999) {
            //Reset the batch selections
            if (selectedFiles != null)
                selectedFiles.clear();
            // List and map are cleared together so isFileSelected and the list agree.
            if (selectionMap != null)
                selectionMap.clear();
            updateSelectionController(); //To update the selection panel.

            MediaListFragment currentListFragment;
            // Redrawing the current list makes its rows reflect the emptied selection.
            if ((currentListFragment = (MediaListFragment) getCurrentListFragment()) != null) {
                MediaRecyclerAdapter adapter = currentListFragment.mediaAdapter;
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * Show please wait
     */
    public final void showPleaseWait() {
        // The overlay is hidden again in onResume and onStop.
        TextView textView = findViewById(R.id.pbText);
        textView.setText("Please Wait...");

        findViewById(R.id.indeterminate_progress_indicator).setVisibility(View.VISIBLE);
    }

    //====File related functions=====================
    public void addFileFromUri(Uri fileUri, boolean shallSend) {
        // Runs on the worker thread; every UI change is posted through handler, so handler must
        // already exist when this is called.
        String path = null;
        try {
            path = UriPathResolver.getPath(this, fileUri);
        } catch (Exception ignored) {
        }

        // Without shallSend the file must resolve to an existing path with a supported extension
        // or it is skipped with no message; with shallSend the checks below run one by one to
        // choose the error toast.
        if (shallSend || (path != null && (new File(path).exists() && supportedExtensions.contains(getFileExtension(path).toLowerCase())))) {

            if (path == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingIndicator();
                        Toast.makeText(MRFilePickerActivity.this, getString(R.string.default_file_picker_error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            if (!new File(path).exists()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingIndicator();
                        Toast.makeText(MRFilePickerActivity.this, getString(R.string.invalid_file), Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            String ext = getFileExtension(path);
            if (ext != null) {
                if (supportedExtensions.contains(ext.toLowerCase())) {
                    File file = new File(path);

                    MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                    try {
                        // The content URI is tried first and the resolved path second; a failure
                        // of both is ignored.
                        metaRetriver.setDataSource(this, fileUri);
                    } catch (Exception e) {
                        try {
                            metaRetriver.setDataSource(path);
                        } catch (Exception ex) {

                        }
                    }
                    String val = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // A null duration becomes 0 before parsing; the value is in milliseconds.
                    if (val == null) val = String.valueOf(0);
                    long duration = Long.parseLong(val);

                    // The size is passed as the byte length in text form.
                    final MediaFileInfo info = new MediaFileInfo(file.getAbsolutePath(), file.getName(), String.valueOf(file.length()), fileUri, duration);

                    // The list is changed only on the main thread, where the UI also reads it;
                    // with shallSend the indicator is hidden after the single file is added.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getSelectedFiles().add(info);
                            updateSelectionController();
                            if (shallSend) {
                                hideLoadingIndicator();
                            }
                        }
                    });

                    try {
                        // release can declare IOException, which is ignored.
                        metaRetriver.release();
                    } catch (java.io.IOException ignored) {
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingIndicator();
                            Toast.makeText(MRFilePickerActivity.this, getString(R.string.unsupported_file_msg), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingIndicator();
                        Toast.makeText(MRFilePickerActivity.this, getString(R.string.unsupported_file_msg), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Hides the loading indicator of the current list fragment
     */
    public final void hideLoadingIndicator() {
        // On the browse page the cast fails and nothing happens.
        try {
            View rootView = ((MediaListFragment) getCurrentListFragment()).rootView;
            if (rootView != null) {
                rootView.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the text after the last dot, or the whole path when there is no dot, because
     * lastIndexOf gives -1 and +1 makes 0. Examples: /v/a.MP4 gives MP4, and /v/clip gives
     * /v/clip, which then fails the extension check. Only a null path returns null.
     */
    public final String getFileExtension(String path) {
        if (path == null) {
            return null;
        }

        String ext;
        try {
            ext = path.substring(path.lastIndexOf('.') + 1);
        } catch (Exception e) {
            return null;
        }
        return ext;
    }

    /*
     * Handles the send intent to direct the result to VidCompInputScreenActivity.
     */
    public final void handleShareIntent(Intent intent) {
        // Acts only when the intent has a MIME type. If preferences report a running process or
        // batch, it shows the PROCESS_ON_GOING_WARNING dialog handled in onEvent and stops; a
        // video/ type is fed into onActivityResult as request 222 with RESULT_OK, the same import
        // path as the system picker, and other types are ignored.
        Log.d("ShareIssue", "checkViewAndSendIntentData: " + intent.getData() + " ->" + intent.getClipData());
        if (intent.getType()!=null) {
            boolean processActive = (boolean) AssistantPrefs.get(Boolean.class, "process_active");
            boolean batchActive = (boolean) AssistantPrefs.get(Boolean.class, "batch_active");
            boolean activeProcessOrBatch = (processActive || batchActive);
            if (activeProcessOrBatch) {
                InfoDialogInfo id = getAppComponent().getDialogHelper().createProcessOngoingDialog();
                getAppComponent().getDialogHelper().getDialogManager().show(id, "PROCESS_ON_GOING_WARNING");
                return;
            }
            if (intent.getType().startsWith("video/")) {
                processorType = ProcessorType.VIDEO_COMPRESSOR;
                onActivityResult(222, RESULT_OK, intent);
            }
        }
    }

    //===========================Audio========================================

    @Override
    public void onAudioFolderSelected(String folderName) {
        // Replaces the content with a list fragment (id 3) whose SEARCH_TERM argument is the
        // folder name, added to the back stack as all_audio_list.
        setToolbarTitle("");
        Fragment fragment = createListFragment("", folderName, 3, false, true);
        showFragment(fragment, "all_audio_list", true);
    }

    /**
     * Starts the cache cleanup on its own thread, marks the picker ready, builds the pager unless
     * state was restored, then processes the launching intent as a share.
     */
    @Override
    public void onFirstLoad() {
        CacheCleanupTask cacheCleanupTask = new CacheCleanupTask();
        Thread thread = new Thread(cacheCleanupTask);
        thread.start();

        MRFilePickerActivity.isReady = true;
        if (canAddFragment) {
            setupViewPager();
        }
        handleShareIntent(this.getIntent());
    }

    /**
     * Sorts the list on the active page; on browse nothing happens and errors are ignored.
     */
    @Override
    public void onOrderChanged(OrderBy orderBy) {
        //Apply to the current active tab
        try {
            if (viewPager == null || pagerAdapter == null) return;
            if (currentTabName.equals(getString(R.string.all_files))) {
                ((MediaListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).sortBy(orderBy);
            } else if (currentTabName.equals(getString(R.string.folder))) {
                ((FolderFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getMediaListFragment().sortBy(orderBy);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Sets filterTerm and then reloads so the list is queried with the new term.
     */
    @Override
    public void onFilterChanged(String searchTerm) {
        //Apply to the current active tab
        try {
            if (viewPager == null || pagerAdapter == null) return;
            if (currentTabName.equals(getString(R.string.all_files))) {
                MediaListFragment mediaListFragment = (MediaListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                mediaListFragment.filterTerm = searchTerm;
                mediaListFragment.reloadList();
            } else if (currentTabName.equals(getString(R.string.folder))) {
                MediaListFragment mediaListFragment = ((FolderFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getMediaListFragment();
                mediaListFragment.filterTerm = searchTerm;
                mediaListFragment.reloadList();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * A list with fragmentId 1 is not reloaded in place; the term is passed to
     * onAudioFolderSelected, which replaces it with an id 3 list. Other lists take the term and
     * reload.
     */
    @Override
    public void onSearchTextChanged(String searchTerm) {
        try {
            currentFragment = getCurrentListFragment();
            if (currentFragment != null) {
                ((MediaListFragment) currentFragment).searchTerm = searchTerm;
                if (((MediaListFragment) currentFragment).fragmentId == 1) {
                    ((MediaListFragment) currentFragment).callbacks.onAudioFolderSelected(searchTerm);
                } else {
                    ((MediaListFragment) currentFragment).reloadList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * popBackStack only queues pops, so the count read in the loop condition does not shrink and
     * count + 1 pops are queued, e.g. 3 for a depth of 2; pops beyond the depth find nothing.
     * onBackPressed then runs its own handling.
     */
    @Override
    public void popAllBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i <= fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        onBackPressed();
    }

    //=================Folders======================================
    @Override
    public void onBrowseFolder(String folderName) {
        //Ignore any clicks if file is being processed.
        if (selectionLocked) return;
        // Ensures a trailing slash, so /a/b becomes /a/b/, and replaces each apostrophe with an
        // underscore, so /it's/ becomes /it_s/, before opening the list (id 2) on the back stack
        // as audio_list.
        lockSelectionBriefly();
        //Add a folder listing fragment and new items.
        setToolbarTitle("");
        if (folderName.lastIndexOf('/') != folderName.length() - 1)
            folderName = folderName + "/";
        if (folderName.contains("'")) {
            folderName = folderName.replace('\'', '_');
        }
        Fragment fragment = createListFragment(folderName, "", 2, false, true);
        showFragment(fragment, "audio_list", true);
    }


    /**
     * Starts processing of selected files.
     */
    public final void startBatchProcessing() {
        // A single file goes through onFileClicked. Otherwise the list is serialized to JSON with
        // adapters registered for MediaFile and Uri, saved under AppConstants.batchKey, also put
        // in MediaSelectionHolder as a batch, and the input screen starts with request 999.
        if (selectedFiles.size() == 1) {
            onFileClicked(selectedFiles.get(0));
        } else {
            showPleaseWait();
            ArrayList<MediaFile> files = selectedFiles;
            TypeAdapterRegistry registry = new TypeAdapterRegistry();
            SelectionPayloadWriter payloadWriter = new SelectionPayloadWriter();
            registry.registerAdapter(MediaFile.class, new MediaFileInterfaceAdapter());
            registry.registerAdapter(Uri.class, new UriSerializerAdapter());
            String json = registry.builder.create().toJson(files);
            payloadWriter.save(json, AppConstants.batchKey);
            MediaSelectionHolder.INSTANCE.select(files, true);
            Intent service = new Intent(this, VidCompInputScreenActivity.class);
            service.putExtra("rewarded_for_batch_file", false);
            startActivityForResult(service, 999);
        }
    }

    /**
     * Creates the list on first use so callers never see null.
     */
    public final ArrayList<MediaFile> getSelectedFiles() {
        if (selectedFiles == null) {
            selectedFiles = new ArrayList<>();
        }
        return selectedFiles;
    }

    /**
     * Only VIDEO_COMPRESSOR has a target screen; any other processor type gets an empty Intent.
     */
    public final Intent createResultIntent() {
        Intent result;
        switch (processorType) {
            case VIDEO_COMPRESSOR:
                result = new Intent(this, VidCompInputScreenActivity.class);
                break;
            default:
                result = new Intent();

        }
        return result;
    }

    /**
     * Dispatches the three bottom controls by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previewBtn:
                if (selectedFiles != null) {
                    Toast.makeText(MRFilePickerActivity.this,"Previewing file list",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.selectionActionBtn:
                if (selectedFiles == null) {
                    Toast.makeText(MRFilePickerActivity.this, "Please select at least one file.", Toast.LENGTH_SHORT).show();
                } else {
                    startBatchProcessing();
                }
                break;
            case R.id.select_all_check:
                // For non-premium users, select-all counts as new only the rows not yet selected
                // in this fragment. Example with limit 5: 1 queued + 2 selected + (10 rows − 2) =
                // 11 > 5, so the box is unchecked and the purchase dialog opens.
                if (selectAllCheck.isChecked()) {
                    MediaListFragment fragment = (MediaListFragment) getCurrentListFragment();

                    try {
                        if (fragment.isAdded() && !fragment.isDetached() && fragment.dataReady) {
                            Log.d("TAG", "selectAllMediaFiles: comes here");
                            if (!User.isPremiumUser()) {
                                int currentCount = getAppComponent().getUsageTracker().queuedCount();
                                int selectedCount = fragment.callbacks.getSelectedCount();
                                MediaRecyclerAdapter adapter = fragment.mediaAdapter;
                                int filesToBeAdded = (adapter == null ? 0 : adapter.getItemCount() - fragment.selectedCount);
                                if (currentCount + selectedCount + filesToBeAdded > AppLimits.freeBatchLimit) {
                                    fragment.callbacks.setSelectAllChecked(false);
                                    fragment.callbacks.showBatchLimitPurchase();
                                    return;
                                }
                            }

                            Cursor cursor = fragment.mediaAdapter.cursor;
                            // Position -1 makes the first moveToNext land on row 0; the fragment's
                            // selected count is set to all rows before the loop.
                            cursor.moveToPosition(-1);
                            fragment.selectedCount = cursor.getCount();

                            while (cursor.moveToNext()) {
                                // useCursorFiles chooses the object type; onFileSelected skips
                                // paths already selected.
                                fragment.callbacks.onFileSelected(fragment.useCursorFiles ? new CursorMediaFile(cursor) : new MediaFileInfo(cursor), true);
                            }

                            fragment.mediaAdapter.notifyDataSetChanged();
                        }

                    } catch (NullPointerException e) {
                        //fragment not yet created
                    }
                } else {
                    // Each row is deselected through a CursorMediaFile; deselectFile falls back to
                    // matching by path, so entries that were added as MediaFileInfo are removed
                    // too.
                    MediaListFragment fragment = (MediaListFragment) getCurrentListFragment();

                    if (fragment.dataReady) {
                        Cursor cursor = fragment.mediaAdapter.cursor;
                        cursor.moveToPosition(-1);
                        fragment.selectedCount = 0;

                        while (cursor.moveToNext()) {
                            fragment.callbacks.onFileSelected(new CursorMediaFile(cursor), false);
                        }
                        fragment.mediaAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Lock selections for a short time
     */
    public final void lockSelectionBriefly() {
        // A fresh Handler on the calling thread clears the flag after 500 ms.
        selectionLocked = true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectionLocked = false;
            }
        }, 500);
    }

    /**
     * Update the state of selection controller.
     */
    public final void updateSelectionController() {
        // Touches views, so it must run on the main thread; the worker reaches it only through
        // handler posts. The label gets the compress word for VIDEO_COMPRESSOR, otherwise an empty
        // string, plus the selected count.
        Log.d("MY_PICKER", "updateSelectionController: ");
        selectionActionButton.setText(getResources().getString(R.string.selected_file_count_new,
                processorType == ProcessorType.VIDEO_COMPRESSOR ? getString(R.string.compress) : "",
                getSelectedFiles().size()));
        if (getSelectedFiles().size() > 0) {
            multiSelectionController.setVisibility(View.VISIBLE);
        } else {
            multiSelectionController.setVisibility(View.GONE);
        }
    }

    /**
     * Asks whether one more file fits, hence >=: 3 queued + 2 selected with limit 5 gives 5 >= 5,
     * so false.
     */
    @Override
    public boolean canAddMoreFiles() {
        if (!User.isPremiumUser()) {
            int currentCount = getAppComponent().getUsageTracker().queuedCount();
            int selectedCount = getSelectedFiles().size();
            if(currentCount+selectedCount >= AppLimits.freeBatchLimit)
                return false;
        }
        return true;
    }

    /**
     * The tag links the dialog to the PurchaseDialogDismissedEvent handler below.
     */
    @Override
    public void showBatchLimitPurchase() {
        PurchaseInfo info = getAppComponent()
                .getDialogHelper().createBatchLimitPurchaseDialog();
        getAppComponent().getDialogHelper().getDialogManager()
                .show(info, "PURCHASE_FOR_BATCH_LIMIT");

    }

    /**
     * Button ordinal 0 on the ongoing-process warning finishes this activity and those below it in
     * the task with the same affinity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InfoDialogDismissedEvent event) {
        if (event.tag.equals("PROCESS_ON_GOING_WARNING")) {
            if (event.button.ordinal() == 0) {
                finishAffinity();
            }
        }
    }

    /**
     * Ordinal 0 opens the purchase screen; ordinal 1 only shows the network-unavailable dialog
     * when no network is available.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseDialogDismissedEvent event) {
        if (event.tag.equals("PURCHASE_FOR_BATCH_LIMIT")) {
            switch (event.button.ordinal()) {
                case 0:
                    ScreenUtils.openPurchaseScreen(this);
                    break;
                case 1:
                    Log.d("TAG", "onEvent: hi");
                    if (!Utils.INSTANCE.isNetworkAvailable(this)) {
                        dialogManager.show(dialogHelper.createNetworkUnavailableDialog(), "NETWORK_UNAVAILABLE_DIALOG");
                    }
                    break;
            }
        }
    }

    @Override
    public void onSubscriptionStatusChanged(boolean isSubscribedUser) {
        if (isSubscribedUser) {
            User.userType.getValue();
        }
    }

    @Override
    public void showSelectAllCheck() {
        selectAllCheck.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the checkbox's space, so the layout does not shift when it
     * is shown again.
     */
    @Override
    public void hideSelectAllCheck() {
        selectAllCheck.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setSelectAllChecked(boolean checkOrUncheck) {
        selectAllCheck.setChecked(checkOrUncheck);
    }

    /**
     * Sets the flag, then invalidates so the menu is rebuilt with it.
     */
    @Override
    public void hideOptionsMenu() {
        optionsMenuHidden = true;
        invalidateOptionsMenu();
    }

    @Override
    public void showOptionsMenu() {
        optionsMenuHidden = false;
        invalidateOptionsMenu();
    }

    /**
     * Show fragment
     * <p></p>
     * if addToBackstack is specified, then tag should be provided
     *
     * @param fragment
     */
    public final void showFragment(Fragment fragment, String tag, boolean addToBackstack) {
        // Replaces whatever fragment_container holds. If commit throws IllegalStateException, as
        // after state is saved, commitAllowingStateLoss applies the change anyway, and the change
        // can be lost if the activity is recreated.
        FragmentManager mFragmentManager = this.getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.fragment_container, fragment, tag);
        if (addToBackstack) {
            mFragmentTransaction.addToBackStack(tag);
        }
        try {
            mFragmentTransaction.commit();
        } catch (IllegalStateException e) {
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * pathName becomes FOLDER_NAME, audioFolderName becomes SEARCH_TERM and isBrowse is stored as
     * IS_FOLDER; IS_AUDIO_LIST is always false.
     */
    public final Fragment createListFragment(String pathName, String audioFolderName, int fragmentId, boolean isBrowse, boolean isMultiSelection) {
        Bundle args = new Bundle();
        args.putBoolean("IS_FOLDER", isBrowse);
        args.putBoolean("IS_AUDIO_LIST", false);
        args.putString("FOLDER_NAME", pathName);
        args.putString("SEARCH_TERM", audioFolderName);
        args.putInt("FRAGMENT_ID", fragmentId);
        args.putBoolean("IS_MULTI_SELECTION", isMultiSelection);

        Fragment fragment = new MediaListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
