// Stand-in for ExoPlayer 2's Format (com.google.android.exoplayer2), not served by the registry:
// the description of one track, kept to its id and MIME type, and Parcelable like the real one.
package com.google.android.exoplayer2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class Format implements Parcelable {

    public final String id;
    public final String sampleMimeType;

    public Format(String id, String sampleMimeType) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
    }

    Format(Parcel in) {
        id = in.readString();
        sampleMimeType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sampleMimeType);
    }

    public static final Creator<Format> CREATOR = new Creator<Format>() {
        @Override
        public Format createFromParcel(Parcel in) {
            return new Format(in);
        }

        @Override
        public Format[] newArray(int size) {
            return new Format[size];
        }
    };

    /**
     * Equality and the hash use only these two fields, whereas ExoPlayer's Format also compares
     * its many other track properties.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Format)) {
            return false;
        }
        Format other = (Format) obj;
        return Objects.equals(id, other.id) && Objects.equals(sampleMimeType, other.sampleMimeType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, sampleMimeType);
    }
}
