package com.valronia.video_compressor.screens.common;

import androidx.appcompat.app.AppCompatActivity;

/** What a legacy screen is composed from: its activity and the factory of its views. */
public class CompositionRoot {
    public final AppCompatActivity activity;
    private ViewMvcFactory viewMvcFactory;

    public CompositionRoot(AppCompatActivity activity) {
        this.activity = activity;
    }

    public ViewMvcFactory getViewMvcFactory() {
        if (viewMvcFactory == null) {
            viewMvcFactory = new ViewMvcFactory(activity.getLayoutInflater());
        }
        return viewMvcFactory;
    }
}
