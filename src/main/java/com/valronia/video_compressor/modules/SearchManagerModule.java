/*
 * Base activity for the file picker: onPostCreate calls the subclass's onFirstLoad, and the
 * subclass answers the order, filter, search and subscription callbacks. The public fields hold
 * the picker's tab and header state, and initializeLayout resets the tab to the first one.
 * getAppComponent gives the picker its batch job and dialog helper, and looks each one up again on
 * every call.
 */
package com.valronia.video_compressor.modules;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.batch_processing.BatchJob;
import com.valronia.video_compressor.constants.OrderBy;

import app.feature.media.AppComponentHolder;
import lib.app.core.dialogs.DialogHelper;
import lib.app.core.ui.utils.ScreenUtils;

/**
 * Base of the file picker: holds the tab state the picker reads and hands the first load to it once
 * its layout is set.
 */
public abstract class SearchManagerModule extends AppCompatActivity {
    public LinearLayout adHolder;
    public TextView titleText;
    public int currentTabIndex;
    public int tabPosition;
    public String currentTabName;
    public boolean optionsMenuHidden;

    /** The first tab is "all files", or "browse" in the alternate order. */
    public void initializeLayout() {
        currentTabIndex = 0;
        currentTabName = getString(ScreenUtils.useAlternateTabOrder() ? R.string.browse : R.string.all_files);
    }

    /**
     * onPostCreate runs after onCreate and onStart have returned. So onFirstLoad runs once for
     * each creation of the activity, and runs again after the activity is recreated.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onFirstLoad();
    }

    /**
     * Each call builds a new wrapper around this activity; nothing is cached.
     */
    public AppComponent getAppComponent() {
        return new AppComponent(this);
    }

    public abstract void onFirstLoad();

    public abstract void onOrderChanged(OrderBy orderBy);

    public abstract void onFilterChanged(String searchTerm);

    public abstract void onSearchTextChanged(String searchTerm);

    public abstract void onSubscriptionStatusChanged(boolean isSubscribedUser);

    /** The app's shared parts as the picker asks for them. */
    public static class AppComponent {
        private final Activity activity;

        AppComponent(Activity activity) {
            this.activity = activity;
        }

        /** The files already queued for compression count against the free limit. */
        public BatchJob getUsageTracker() {
            return AppComponentHolder.getInstance().batchJob();
        }

        /**
         * A new helper bound to the wrapped activity on every call.
         */
        public DialogHelper getDialogHelper() {
            return new DialogHelper(activity);
        }
    }
}
