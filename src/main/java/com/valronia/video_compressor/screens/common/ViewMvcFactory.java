package com.valronia.video_compressor.screens.common;

import android.view.LayoutInflater;

import com.valronia.video_compressor.screens.batchStatus.BatchStatusViewMvc;

/** Makes the views of the legacy screens, with the activity's inflater. */
public class ViewMvcFactory {
    public final LayoutInflater layoutInflater;

    public ViewMvcFactory(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public BatchStatusViewMvc newBatchStatusViewMvc() {
        return new BatchStatusViewMvc(layoutInflater);
    }
}
