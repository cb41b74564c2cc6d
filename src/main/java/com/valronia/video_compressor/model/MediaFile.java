/*
 * Base for media files passed between Android components as Parcelables. It holds the path, name,
 * URI, type, size and duration text, writes them to a parcel, and reads them back in the same
 * order in its parcel constructor. It also derives a numeric duration and a base file name from
 * the stored text.
 */
package com.valronia.video_compressor.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class MediaFile implements Parcelable {
    public String durationText;
    public String mimeType;
    public String name;
    public String path;
    public long size;
    public Uri uri;

    public MediaFile() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Parses the duration text as a whole number. Null text, or text that is not an integer such
     * as a decimal, gives 0.
     */
    public final long getDuration() {
        try {
            return Long.parseLong(this.durationText);
        } catch (Exception e) {
            return 0;
        }
    }

    // File name without its folder and extension; falls back to the whole path.
    public final String getBaseName() {
        try {
            String str = this.path;
            // Character codes 47 and 46 are '/' and '.'; the search skips past the last slash.
            int start = str.lastIndexOf(47) + 1;
            int lastIndexOf = str.lastIndexOf(46);
            // For "/a/b.mp4", start is 3 and the dot is at 4, giving "b". With no dot, the name
            // runs to the end. If the last dot comes before the last slash, substring throws and
            // the catch returns the whole path.
            return str.substring(start <= 0 ? 0 : start, lastIndexOf <= 0 ? str.length() : lastIndexOf);
        } catch (Exception e) {
            return this.path;
        }
    }

    public int mediaType;

    public final long getSize() {
        return this.size;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, because a parcel carries
     * no field names.
     */
    public MediaFile(Parcel parcel) {
        this.path = parcel.readString();
        this.durationText = parcel.readString();
        this.name = parcel.readString();
        this.uri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        this.mediaType = parcel.readInt();
        this.size = parcel.readLong();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.path);
        parcel.writeString(this.durationText);
        parcel.writeString(this.name);
        parcel.writeParcelable(this.uri, i);
        parcel.writeInt(this.mediaType);
        parcel.writeLong(this.size);
    }
}
