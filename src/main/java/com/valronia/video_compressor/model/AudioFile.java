/*
 * Audio kind of media file that adds no fields of its own. Its Parcelable creator rebuilds
 * instances through the parent's parcel constructor, so fields are read in the order the parent
 * writes them.
 */
package com.valronia.video_compressor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioFile extends MediaFile {
    public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel parcel) {
            return new AudioFile(parcel);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };

    public AudioFile(Parcel parcel) {
        super(parcel);
    }
}
