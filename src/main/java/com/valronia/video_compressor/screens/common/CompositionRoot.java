package com.valronia.video_compressor.screens.common;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.valronia.video_compressor.common.AppSettings;

/**
 * What a legacy screen is composed from: its activity, the factory of its views, the handler its
 * controllers share, the app settings and its promotion state.
 */
public class CompositionRoot {
    public final AppCompatActivity activity;
    public Handler handler;
    public Object promoState;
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

    /** The one app-wide settings holder, made on first use. */
    public Object getAppSettings() {
        if (AppSettings.instance == null) {
            AppSettings.instance = new AppSettings(3);
        }
        return AppSettings.instance;
    }
}
