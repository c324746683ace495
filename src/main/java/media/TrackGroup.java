package media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/**
 * Defines an immutable group of track formats.
 */
public final class TrackGroup implements Parcelable {

    /**
     * The number of tracks in the group.
     */
    public final int length;

    /**
     * The array passed to the constructor is stored, not copied. Later writes to it change this
     * group and can leave hashCodeCache stale.
     */
    public final Format[] formats;

    // Lazily initialized hashcode.
    public int hashCodeCache;

    public TrackGroup(Format... formats) {
        Assertions.checkArgument(formats.length > 0);
        this.formats = formats;
        this.length = formats.length;
    }

    /**
     * Returns the format of the track at a given index in the group.
     */
    public Format getFormat(int index) {
        return formats[index];
    }

    /**
     * Finds the index of a format in the group.
     *
     * @param format The format.
     * @return The index of the format, or -1 if no such format exists.
     */
    public int indexOf(Format format) {
        // Matches by identity. An equal but distinct format instance gives -1.
        for (int i = 0; i < formats.length; i++) {
            if (format == formats[i]) {
                return i;
            }
        }
        return -1;
    }

    // Parcelable implementation.

    public TrackGroup(Parcel in) {
        // Reads in the same order writeToParcel writes: the count first, then each format.
        length = in.readInt();
        formats = new Format[length];
        for (int i = 0; i < length; i++) {
            formats[i] = in.readParcelable(Format.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor.
        dest.writeInt(length);
        for (int i = 0; i < length; i++) {
            dest.writeParcelable(formats[i], 0);
        }
    }

    public static final Parcelable.Creator<TrackGroup> CREATOR = new Parcelable.Creator<TrackGroup>() {
        @Override
        public TrackGroup createFromParcel(Parcel in) {
            return new TrackGroup(in);
        }

        @Override
        public TrackGroup[] newArray(int size) {
            return new TrackGroup[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackGroup other = (TrackGroup) obj;
        return length == other.length && Arrays.equals(formats, other.formats);
    }

    @Override
    public int hashCode() {
        // Zero means "not computed yet". A hash that really is zero gets recomputed on every call.
        if (hashCodeCache == 0) {
            hashCodeCache = 527 + Arrays.hashCode(formats);
        }
        return hashCodeCache;
    }

}
