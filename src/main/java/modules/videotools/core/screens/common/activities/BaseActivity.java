/*
 * Builds the presentation config on first request and returns that same object afterwards, so
 * every part of one activity instance shares one config.
 */
package modules.videotools.core.screens.common.activities;

import androidx.appcompat.app.AppCompatActivity;

import modules.videotools.core.composition.presentation.PresentationConfig;

/** Base of the paywall screens: each screen builds its parts from its presentation config. */
public class BaseActivity extends AppCompatActivity {
    private PresentationConfig presentationConfig;

    public PresentationConfig getPresentationConfig() {
        if (presentationConfig == null) {
            presentationConfig = new PresentationConfig(this);
        }
        return presentationConfig;
    }
}
