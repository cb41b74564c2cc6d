package com.valronia.video_compressor.screens.common;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the legacy View screens: each builds its views and controllers from its composition root. */
public class BaseActivity extends AppCompatActivity {
    private CompositionRoot compositionRoot;

    public CompositionRoot getCompositionRoot() {
        if (compositionRoot == null) {
            compositionRoot = new CompositionRoot(this);
        }
        return compositionRoot;
    }
}
