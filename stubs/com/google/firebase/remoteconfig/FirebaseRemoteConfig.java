/*
 * Stand-in for Firebase Remote Config (not served here): no server; keys read as the static defaults.
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfig {
    public String getString(String key) {
        return "";
    }

    public long getLong(String key) {
        return 0L;
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
