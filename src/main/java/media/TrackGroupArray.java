/*
 * Holds an ordered list of track groups and carries it across a Parcel. The varargs constructor
 * keeps the given array as it is. The Parcel constructor rebuilds the array by reading a count and
 * then that many groups, which is the order writeToParcel writes them in. Equality compares groups
 * one by one with their equals, whereas indexOf matches only the identical object.
 */
package media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Defines an immutable array of {@link TrackGroup}s.
 */
public final class TrackGroupArray implements Parcelable {

    /** The empty array. */
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    /** The number of groups in the array. Greater than or equal to zero. */
    public final int length;

    /**
     * The array is stored without copying, so later changes to the caller's array show through
     * here.
     */
    public final TrackGroup[] trackGroups;

    // Lazily initialized hashcode.
    public int hashCodeCache;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }

    /** Finds the index of a track group within the array, or -1 if it is not present. */
    public int indexOf(TrackGroup group) {
        for (int i = 0; i < length; i++) {
            // This is an identity match, so an equal but distinct TrackGroup gives -1.
            if (trackGroups[i] == group) {
                return i;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return length == 0;
    }

    // Parcelable implementation.

    public TrackGroupArray(Parcel in) {
        // The count read first sizes the array, so the Parcel must have been written by
        // writeToParcel.
        length = in.readInt();
        trackGroups = new TrackGroup[length];
        for (int i = 0; i < length; i++) {
            trackGroups[i] = in.readParcelable(TrackGroup.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(length);
        for (int i = 0; i < length; i++) {
            dest.writeParcelable(trackGroups[i], 0);
        }
    }

    public static final Parcelable.Creator<TrackGroupArray> CREATOR = new Parcelable.Creator<TrackGroupArray>() {

        @Override
        public TrackGroupArray createFromParcel(Parcel in) {
            return new TrackGroupArray(in);
        }

        @Override
        public TrackGroupArray[] newArray(int size) {
            return new TrackGroupArray[size];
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
        TrackGroupArray other = (TrackGroupArray) obj;
        return length == other.length && Arrays.equals(trackGroups, other.trackGroups);
    }

    @Override
    public int hashCode() {
        // 0 marks the hash as not yet computed. EMPTY hashes to 1, because Arrays.hashCode of an
        // empty array is 1.
        if (hashCodeCache == 0) {
            hashCodeCache = Arrays.hashCode(trackGroups);
        }
        return hashCodeCache;
    }

}
