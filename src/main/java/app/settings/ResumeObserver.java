/*
 * Listens to lifecycle events but acts only on ON_RESUME, treating host.owner as a
 * SettingsViewModel. Variant 0 refreshes the battery and overlay status, and every other variant
 * reloads the profile. All other events return without any effect.
 */
package app.settings;

import app.ui.home.MediaScreenController;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.profile.SettingsViewModel;

public final class ResumeObserver implements LifecycleEventObserver {
    public final int variant;
    public final MediaScreenController host;

    public ResumeObserver(MediaScreenController host, int variant) {
        this.variant = variant;
        this.host = host;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (variant) {
            case 0: {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The bubble and overlay switches are read again (the system permission may have changed meanwhile).
                    ((SettingsViewModel) host.owner).refreshBatteryStatus();
                    ((SettingsViewModel) host.owner).refreshOverlayPermission();
                    return;
                }
                return;
            }
        }
        // Reached only for variants other than 0. A host whose owner is not a SettingsViewModel
        // fails here with a ClassCastException when the owner resumes.
        if (event == Lifecycle.Event.ON_RESUME) {
            ((SettingsViewModel) host.owner).loadProfile();
            return;
        }
    }
}
