/*
 * Stand-in for Firebase Crashlytics (not served here). Logs, keys and recorded exceptions go to the log and
 * stay in memory; nothing is uploaded.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /**
     * Firebase's own class has no public fields like these.
     */
    public final List<Throwable> recorded = new ArrayList<>();
    public final Map<String, String> keys = new LinkedHashMap<>();
    private boolean enabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        if (enabled) Log.i("Crashlytics", String.valueOf(message));
    }

    public synchronized void recordException(Throwable throwable) {
        if (!enabled) return;
        recorded.add(throwable);
        Log.w("Crashlytics", "recorded", throwable);
    }

    public synchronized void setCustomKey(String key, String value) { keys.put(key, value); }

    public synchronized void setCustomKey(String key, boolean value) { keys.put(key, String.valueOf(value)); }

    public synchronized void setCustomKey(String key, int value) { keys.put(key, String.valueOf(value)); }

    public synchronized void setCustomKey(String key, long value) { keys.put(key, String.valueOf(value)); }

    /**
     * This setting is kept only in memory here and is true again on every launch, whereas Firebase
     * persists it.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) { this.enabled = enabled; }
}
