/*
 * A diary duty held as plain data that can pass between screens as a Parcelable. Dates are stored
 * in seconds and multiplied by 1000 wherever they meet Java's millisecond Date or clock.
 */
package app.dradetra.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.internetacademy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A duty of a diary course: its type and name, and its planned, recommended and finish dates in epoch seconds (0 = none). */
public final class Duty implements Parcelable {
    public int id;
    public String name;
    public String type;
    public long plannedDate;
    public long recommendedDate;
    public long finishedDate;
    public double weight;

    public Duty(int id, String name, String type, long plannedDate, long recommendedDate, long finishedDate, double weight) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.plannedDate = plannedDate;
        this.recommendedDate = recommendedDate;
        this.finishedDate = finishedDate;
        this.weight = weight;
    }

    /** The Kotlin default-argument form: each set bit of mask gives that argument its default. */
    public Duty(int id, String name, String type, long plannedDate, long recommendedDate, long finishedDate, double weight, int mask) {
        // Example: mask 6 (2 + 4) sets name to the empty string and type to null and keeps the
        // other arguments.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? null : type,
                (mask & 8) != 0 ? 0L : plannedDate, (mask & 16) != 0 ? 0L : recommendedDate,
                (mask & 32) != 0 ? 0L : finishedDate, (mask & 64) != 0 ? 0.0 : weight);
    }

    public long getPlannedDate() {
        return plannedDate;
    }

    public long getRecommendedDate() {
        return recommendedDate;
    }

    public long getFinishedDate() {
        return finishedDate;
    }

    public String getTypeAndName() {
        // Example: type null and name Essay give Essay; type Test with the same name gives Test:
        // Essay.
        return type == null ? name : type + ": " + name;
    }

    public String formatDate(long date) {
        // Builds a new formatter in the device locale on each call. Example: 86400 becomes
        // 86400000 ms, 02.01.1970 in a UTC time zone.
        return date == 0L ? "" : new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(date * 1000));
    }

    /** Red for a date that has passed while the duty is open, else green. */
    public int getDateColor(long date) {
        // A duty with a finish date is always green; an open one turns red once date, in seconds,
        // lies before now.
        return finishedDate == 0L && date * 1000 < System.currentTimeMillis() ? R.color.red : R.color.green;
    }

    @Override
    public String toString() {
        return getTypeAndName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match createFromParcel's read order field for field, or values land
        // in the wrong fields.
        out.writeInt(id);
        out.writeString(name);
        out.writeString(type);
        out.writeLong(plannedDate);
        out.writeLong(recommendedDate);
        out.writeLong(finishedDate);
        out.writeDouble(weight);
    }

    public static final Creator<Duty> CREATOR = new Creator<Duty>() {
        @Override
        public Duty createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow writeToParcel's order.
            return new Duty(in.readInt(), in.readString(), in.readString(), in.readLong(), in.readLong(), in.readLong(), in.readDouble());
        }

        @Override
        public Duty[] newArray(int size) {
            return new Duty[size];
        }
    };
}
