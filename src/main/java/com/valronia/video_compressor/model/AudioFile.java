package com.valronia.video_compressor.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.spinner.MultiParcelCreator;

public class AudioFile extends MediaFile {
    public static final Parcelable.Creator<AudioFile> CREATOR = new MultiParcelCreator(14);

    /**
     * Reads fields in the order MediaFile.writeToParcel wrote them.
     */
    public AudioFile(Parcel parcel) {
        super(parcel);
    }
}
