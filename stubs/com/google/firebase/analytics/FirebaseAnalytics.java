/*
 * Stand-in for Firebase Analytics (not served here). It keeps the events in memory and writes each to the
 * log, so the app's calls run and a test can read what was logged. Nothing leaves the machine.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /** Names of the logged events, oldest first. */
    public final List<String> events = new ArrayList<>();
    public final Map<String, String> userProperties = new LinkedHashMap<>();
    private boolean enabled = true;

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Events are only stored and logged here, without their parameters, and nothing is sent. The
     * SDK uploads them to Firebase.
     */
    public synchronized void logEvent(String name, Bundle params) {
        if (!enabled) return;
        events.add(name);
        Log.i("FirebaseAnalytics", name + " " + (params == null ? "{}" : params.toString()));
    }

    public synchronized void setUserProperty(String name, String value) {
        // In the SDK a null value removes the property. This stub stores the null.
        userProperties.put(name, value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
