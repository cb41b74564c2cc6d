package com.valronia.video_compressor.screens.common;

import android.view.LayoutInflater;

/** Makes the views of the legacy screens, with the activity's inflater. */
public class ViewMvcFactory {
    public final LayoutInflater layoutInflater;

    public ViewMvcFactory(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }
}
