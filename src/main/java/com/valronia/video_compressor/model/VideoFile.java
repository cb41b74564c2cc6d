/*
 * Video kind of media file. It is built either from a parcel, through the parent's reader, or
 * directly from a name, path, duration text, URI and size.
 */
package com.valronia.video_compressor.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoFile extends MediaFile {
    public static final Parcelable.Creator<VideoFile> CREATOR = new Parcelable.Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel source) {
            return new VideoFile(source);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };

    public VideoFile(Parcel parcel) {
        super(parcel);
    }

    /**
     * Arguments come in the order name, path, duration text, URI, size. mediaType stays 0, and
     * mimeType stays null.
     */
    public VideoFile(String str, String str2, String str3, Uri uri, long j) {
        this.name = str;
        this.path = str2;
        this.uri = uri;
        this.durationText = str3;
        this.size = j;
    }
}
