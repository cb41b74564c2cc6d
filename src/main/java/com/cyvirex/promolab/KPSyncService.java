/*
 * Runs one sync pass for each queued intent on the IntentService worker thread. It works out
 * whether the request is background and reports status 0 unless it is. If the device is online, it
 * calls refresh, syncStats and syncData in that order, and swallows each failure so later steps
 * still run. It then sets the SYNC_DONE preference once and reports status 4 for a foreground
 * request or 5 for a background one.
 */
package com.cyvirex.promolab;

import android.app.IntentService;
import android.content.Intent;

import lib.core.util.NetworkUtils;
import lib.core.util.SettingsManager;
import lib.core.util.SyncManager;
import lib.core.util.SyncStatusReporter;
import lib.prefs.PreferenceStore;

public final class KPSyncService extends IntentService {
    /**
     * Created in onCreate, so it is set before any onHandleIntent call uses it.
     */
    public SyncStatusReporter syncHelper;

    public KPSyncService() {
        super("KPSyncService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.syncHelper = new SyncStatusReporter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        boolean isBackground;
        // A null intent, or a failure while reading the extra, counts as a foreground request.
        if (intent != null) {
            try {
                isBackground = intent.getBooleanExtra("SYNC_BACKGROUND", false);
            } catch (Exception e) {
                isBackground = false;
            }
        } else {
            isBackground = false;
        }
        // A background request runs as a foreground sync until the first sync has completed
        if (isBackground && !SettingsManager.getInstance(this).preferences.getBoolean("SYNC_DONE", false)) {
            isBackground = false;
        }
        if (!isBackground) {
            this.syncHelper.report(0);
        }
        if (NetworkUtils.isOnline(this)) {
            try {
                SyncManager.getInstance(this).refresh();
            } catch (Exception e2) {
            }
            try {
                SyncManager.getInstance(this).syncStats(null, null);
            } catch (Exception e3) {
            }
            try {
                SyncManager.getInstance(this).syncData(null, null);
            } catch (Exception e4) {
            }
        }
        // SYNC_DONE is set even when offline or when every sync step failed, so later background
        // requests stay background.
        try {
            if (!SettingsManager.getInstance(this).preferences.getBoolean("SYNC_DONE", false)) {
                PreferenceStore.Editor editor = SettingsManager.getInstance(this).preferences.edit();
                editor.putBoolean("SYNC_DONE", true);
                editor.commit();
            }
        } catch (Exception e5) {
        }
        // Uses the adjusted flag, so a background request made before the first sync reports 4,
        // not 5.
        if (!isBackground) {
            this.syncHelper.report(4);
        } else {
            this.syncHelper.report(5);
        }
    }
}
