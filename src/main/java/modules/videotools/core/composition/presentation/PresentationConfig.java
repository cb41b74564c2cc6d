/*
 * Works over one host activity; each getter builds a fresh object on every call, so callers keep
 * what they get instead of asking again.
 */
package modules.videotools.core.composition.presentation;

import android.app.Activity;

import modules.videotools.core.screens.common.ScreenConfig;
import modules.videotools.core.screens.purchase.PurchaseModel;

/** What a screen's presenter and view are built from: the host activity, its navigation and model. */
public class PresentationConfig {
    public final Activity host;

    public PresentationConfig(Activity host) {
        this.host = host;
    }

    public ScreenConfig getScreenConfig() {
        return new ScreenConfig(host);
    }

    public Navigator getNavigator() {
        return new Navigator(host);
    }

    public PurchaseModel createModel() {
        // The model gets the application context, so it holds no reference to the activity.
        return new PurchaseModel(host.getApplicationContext());
    }
}
