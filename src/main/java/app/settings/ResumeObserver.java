package app.settings;

import app.ui.home.MediaScreenController;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import viewmodel.SettingsViewModel;

/**
 * Reacts only to ON_RESUME; every other lifecycle event is ignored in both variants.
 */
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
                    ((SettingsViewModel) host.owner).refreshState();
                    return;
                }
                return;
            }
        }
        // Any nonzero variant refreshes the account state instead.
        if (event == Lifecycle.Event.ON_RESUME) {
            ((SettingsViewModel) host.owner).refreshAccountState();
            return;
        }
    }
}
