/*
 * Holds one course's learning diary, with its id, name, tempo, start and end times and list of
 * duties, and adds value equality and Parcel transport. writeToParcel and
 * DiaryCourseCreator.createFromParcel must handle the same fields in the same order. Duties travel
 * as a count followed by each Duty's own parcel data, read back through Duty.CREATOR. The mask
 * constructor fills in defaults chosen by bit flags.
 */
package app.dradetra.ui;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class DiaryCourse implements Parcelable {
    public final int courseId;
    public String courseName;
    public double tempo;
    public long startTime;
    public long endTime;
    public ArrayList<Duty> duties;

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DiaryCourse))
            return false;
        final DiaryCourse other = (DiaryCourse)o;
        // Compares all six fields; a null name or a null duty list is equal only to null.
        if (courseId != other.courseId)
            return false;
        if (!Intrinsics.areEqual(courseName, other.courseName))
            return false;
        if (Double.compare(tempo, other.tempo) != 0)
            return false;
        if (startTime != other.startTime)
            return false;
        if (endTime != other.endTime)
            return false;
        if (!Intrinsics.areEqual(duties, other.duties))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same six fields as equals with factor 31, so equal courses hash alike; duties
        // is dereferenced directly here, so it must be non-null.
        return ((((((((courseId * 31) + Objects.hashCode(courseName)) * 31) +
                Double.valueOf(tempo).hashCode()) * 31) +
                ((int)(startTime ^ (startTime >>> 32)))) * 31) +
                ((int)(endTime ^ (endTime >>> 32)))) * 31
                + duties.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns only the name, which may be null.
        return courseName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(courseId);
        parcel.writeString(courseName);
        parcel.writeDouble(tempo);
        parcel.writeLong(startTime);
        parcel.writeLong(endTime);
        final ArrayList<Duty> duties = this.duties;
        // The count goes first so the reader knows how many Duty records follow.
        parcel.writeInt(duties.size());
        for (Duty duty : duties) {
            duty.writeToParcel(parcel, flags);
        }
    }

    public DiaryCourse(
            final int courseId,
            final String name,
            final double tempo,
            final long startTime,
            final long endTime,
            final ArrayList<Duty> duties) {
        super();
        this.courseId = courseId;
        this.courseName = name;
        this.tempo = tempo;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duties = duties;
    }

    public DiaryCourse(int courseId, String courseName, double tempo, long startTime, long endTime, ArrayList duties, int mask) {
        // Each set bit swaps an argument for a default: bit 1 gives id 0, bit 4 tempo 0.0, bit 8
        // start 0, bit 16 end 0; bit 2 gives "" and bit 32 a new empty list, with null for each of
        // those two when its bit is clear.
        this((mask & 1) != 0 ? 0 : courseId, (mask & 2) != 0 ? "" : null, (mask & 4) != 0 ? 0.0 : tempo,
                (mask & 8) != 0 ? 0L : startTime, (mask & 16) != 0 ? 0L : endTime, (mask & 32) != 0
                        ? (ArrayList)(new ArrayList()) : null);
    }

    public DiaryCourse() {
        // A mask of 63 sets all six bits, giving id 0, name "", tempo 0.0, both times 0 and an
        // empty duty list.
        this(0, (String)null, 0.0, 0L, 0L, (ArrayList)null, 63);
    }

    /**
     * Android looks up this static CREATOR field to rebuild a course from a Parcel.
     */
    public static final Parcelable.Creator<DiaryCourse> CREATOR = new DiaryCourse.DiaryCourseCreator();

    public static final class DiaryCourseCreator implements Creator {
        @Override
        public Object createFromParcel(final Parcel parcel) {
            int courseId = parcel.readInt();
            String courseName = parcel.readString();
            double tempo = parcel.readDouble();
            long startTime = parcel.readLong();
            long endTime = parcel.readLong();
            // Reads the duty count written by writeToParcel, then that many Duty records in the
            // same order.
            int dutiesSize = parcel.readInt();
            final ArrayList duties = new ArrayList(dutiesSize);
            for (int i = 0; i != dutiesSize; ++i) {
                duties.add(Duty.CREATOR.createFromParcel(parcel));
            }
            return new DiaryCourse(courseId, courseName, tempo, startTime, endTime, duties);
        }

        @Override
        public Object[] newArray(int size) {
            return new DiaryCourse[size];
        }
    }
}
