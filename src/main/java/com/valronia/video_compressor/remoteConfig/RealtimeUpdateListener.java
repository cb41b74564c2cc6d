/*
 * Listens for real-time remote config pushes. Each update activates the received values on the
 * owning RemoteConfig's Firebase instance; once activation succeeds, a FetchSuccessListener bumps
 * the shared change counter. Errors are only logged under the RemoteConfig tag and change no
 * state.
 */
package com.valronia.video_compressor.remoteConfig;

import android.util.Log;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public final class RealtimeUpdateListener implements ConfigUpdateListener {
    public final RemoteConfig fetcher;

    public RealtimeUpdateListener(RemoteConfig remoteConfig) {
        this.fetcher = remoteConfig;
    }

    @Override // com.google.firebase.remoteconfig.ConfigUpdateListener
    public final void onError(FirebaseRemoteConfigException firebaseRemoteConfigException) {
        Log.d("RemoteConfig", "real-time config update failed: " + firebaseRemoteConfigException.getMessage());
    }

    @Override // com.google.firebase.remoteconfig.ConfigUpdateListener
    public final void onUpdate(ConfigUpdate configUpdate) {
        // Pushed values are not visible to readers until they are activated, which is why
        // activation comes before the counter is bumped.
        this.fetcher.firebaseRemoteConfig.activate().addOnCompleteListener(new FetchSuccessListener());
    }
}
